/*
 * SNMP4J client that queries one agent with a community string, over UDP or TCP, using the
 * configured version, port and timeout. bulkWalk sends one GET for a list of OIDs and returns the
 * distinct bindings in the reply. walk repeats GETNEXT requests from a root OID and collects
 * bindings until a reply leaves that subtree or fails. Each call opens its own transport and Snmp
 * session and closes them when the exchange completes, so between calls the object holds only
 * settings. I/O errors are logged or printed, and whatever was gathered is returned.
 */
package com.dornera.eznetscan.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.AbstractTransportMapping;
import org.snmp4j.transport.DefaultTcpTransportMapping;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpClient {

	public static int VERSION_1 = SnmpConstants.version1;
	public static int VERSION_2C = SnmpConstants.version2c;
	public static int VERSION_3 = SnmpConstants.version3;

	private String address = null;
	private int port = 161;
	/**
	 * Per-request wait in milliseconds, passed to CommunityTarget.setTimeout.
	 */
	private int timeout = 3000;
	private int retries = 2;

	private int version = SnmpConstants.version2c;

	/**
	 * Any value other than "UDP", compared case-insensitively, selects TCP. It also forms the
	 * prefix of the target address string.
	 */
	private String transport = "UDP";

	private LogAdapter logger = LogFactory.getLogger(SnmpClient.class);

	public SnmpClient() {
	}

	public SnmpClient(int version, String address) {
		this.version = version;
		this.address = address;

	}

	/**
	 * Sends a single GET carrying all the OIDs. Results keep response order, and a repeated OID is
	 * kept only the first time. With no response before the timeout, the list is empty.
	 */
	public final List bulkWalk(List oids, String community) {
		List outPut = new ArrayList();
		try {

			AbstractTransportMapping transport;
			if (this.transport.equalsIgnoreCase("UDP")) {
				transport = new DefaultUdpTransportMapping();
			} else {
				transport = new DefaultTcpTransportMapping();
			}
			CommunityTarget target = new CommunityTarget();
			target.setCommunity(new OctetString(community));

			// The address string has the form transport:host/port, for example UDP:host/161.
			target.setAddress(GenericAddress.parse(this.transport + ":"
					+ this.address + "/" + this.port));

			target.setVersion(this.version);
			target.setTimeout(this.timeout);

			PDU pdu = new PDU();
			pdu.setType(PDU.GET);

			List vb = new ArrayList();
			// Each list element must be an OID. Anything else fails the cast, is caught below, and
			// yields an empty list.
			for (Object oid : oids) {
				vb.add(new VariableBinding((OID) oid));
			}

			pdu.addAll((VariableBinding[]) vb.toArray(new VariableBinding[0]));

			pdu.setMaxRepetitions(10);
			pdu.setNonRepeaters(0);

			@SuppressWarnings("resource")
			Snmp snmp = new Snmp(transport);
			// The session must be listening before the send so the reply can be received. The send
			// blocks until the reply arrives or the timeout expires.
			snmp.listen();

			ResponseEvent event = snmp.send(pdu, target);
			PDU response = event.getResponse();
			// A timeout gives a null response, which is treated as no bindings.
			Vector res = response != null ? response.getVariableBindings() : new Vector();

			if (res.size() > 0) {
				List oidList = new ArrayList();

				for (int i = 0; i < res.size(); i++) {
					VariableBinding vvb = (VariableBinding) res.get(i);
					if (!oidList.contains(vvb.getOid())) {
						oidList.add(vvb.getOid());
						outPut.add(res.get(i));
					}
				}
			}
			snmp.close();

		} catch (IOException e) {
			this.logger.warn(e.getMessage());
		} catch (Exception e1) {
			this.logger.warn(e1.getMessage());
		}
		return outPut;
	}

	/**
	 * Returns the bindings in the order the agent gave them, and an empty list if the first
	 * request gets no reply. Only IOException is caught here, so other failures reach the caller.
	 */
	public final List walk(OID targetOid, String community) {
		List oidList = new ArrayList();

		PDU pdu = new PDU();
		pdu.add(new VariableBinding(targetOid));
		pdu.setType(PDU.GETNEXT);
		PDU response;

		CommunityTarget target = new CommunityTarget();
		target.setCommunity(new OctetString(community));

		target.setAddress(GenericAddress.parse(this.transport + ":"
				+ this.address + "/" + this.port));

		target.setVersion(this.version);
		target.setTimeout(this.timeout);
		try {
			TransportMapping transport;
			if (this.transport.equalsIgnoreCase("UDP")) {
				transport = new DefaultUdpTransportMapping();
			} else {
				transport = new DefaultTcpTransportMapping();
			}
			@SuppressWarnings("resource")
			Snmp snmp = new Snmp(transport);

			// Listening on the transport lets this session receive replies.
			transport.listen();

			boolean finished = false;
			while (!finished) {
				VariableBinding vb = null;
				// Each send blocks for up to the timeout, and a null response ends the walk.
				ResponseEvent respEvent = snmp.send(pdu, target);

				response = respEvent.getResponse();

				if (response != null) {
					vb = response.get(0);
				}

				if (response == null) {
					finished = true;
				} else if (response.getErrorStatus() != 0) {
					finished = true;
				} else if (vb.getOid() == null) {
					finished = true;
				} else if (vb.getOid().size() < targetOid.size()) {
					finished = true;
				} else if (targetOid.leftMostCompare(targetOid.size(),
						vb.getOid()) != 0) {
					finished = true;
				} else if (Null.isExceptionSyntax(vb.getVariable().getSyntax())) {
					finished = true;
				} else if (vb.getOid().compareTo(targetOid) <= 0) {
					finished = true;
				} else {
					// The returned binding becomes the next request's OID, so each GETNEXT asks
					// for the entry after the last one collected.
					oidList.add(vb);
					// Set up the variable binding for the next entry.
					pdu.setRequestID(new Integer32(0));
					pdu.set(0, vb);
				}
			}
			snmp.close();

		} catch (IOException e) {

			// Bindings collected before the I/O error are still returned.
			e.printStackTrace();
		}
		return oidList;
	}
}
