package org.garbevik.bhashamithram;

/**
 * The recent searches' snackbar action: the same voice data install as the details screen's.
 */
class RecentInstallTtsClickListener extends WordDetailInstallTtsClickListener {

    /**
     * Only a RecentActivity is accepted; the install itself is inherited unchanged.
     */
    RecentInstallTtsClickListener(RecentActivity activity){
        super(activity);
    }
}
