package com.dornera.eznetscan.widget.viewpager;

/**
 * Enum holds targets used in share fragment
 * {@link com.dornera.eznetscan.widget.viewpager.TellAFriendsFragment}.
 *
 */
enum ShareTarget {
    /**
     * Each constant needs a case in TellAFriendsFragment.onItemClick. A constant with no case
     * makes its row do nothing on tap.
     */
    SHARE_FACEBOOK,
    SHARE_TWITTER,
    SHARE_GOOGLE,
    SHARE_MESSAGE,
    SHARE_EMAIL
}
