package com.dornera.model;

/**
* Types of objects that our model knows about.
*/
public enum ModelType {
  /** The Invalid value */
  INVALID,
  /** Object of type VNI */
  VNI,
  /** Object of type VNINetworkInformation */
  VNINetworkInformation,
  /** Object of type VND */
  VND,
  /** Object of type VNDDiscoveredNetworkComponent */
  VNDDiscoveredNetworkComponent,
  /** Object of type VNDDiscoveredNetworkDevice */
  VNDDiscoveredNetworkDevice,
  /** Object of type VNDDiscoveredNetworkHost */
  VNDDiscoveredNetworkHost,
  /** Object of type VNDDevice */
  VNDDevice,
  /** Object of type VNS */
  VNS,
  /** Object of type VNSDiscoveryProcess */
  VNSDiscoveryProcess,
  /** Object of type VNSDiscoveryResult */
  VNSDiscoveryResult,
  /** Object of type VA */
  VA,
  /** Object of type  VAApplication */
  VAApplication,
  /** Object of type VASettings */
  VASettings,
  /** Object of type VARemoteAccount */
  VARemoteAccount,
  /** Object of type VANetworkData */
  VANetworkData;

  /**
   * Maps a stored type name back to a constant. The name must match a constant exactly, or
   * Enum.valueOf throws IllegalArgumentException; a null name throws NullPointerException.
   */
  public static ModelType fromName( String typeName )
  {
    return Enum.valueOf(ModelType.class, typeName );
  }
}
