package cc.eldevio.flowpaper.ui;

import cc.eldevio.flowpaper.ui.fragment.ExportFragment;

/**
 * A handset menu fragment slot. Associates a view id with the ExportFragment shown there 
 * and the alignment-specific layouts and animations used with it.
 * @see ExportFragment  
 * @see HandsetMenuController  
 */
class ActionSlot {

	/**
	 * Id of a view in the containing activity that will host a fragment using this slot's parameters.
	 */
	int viewId;

	/**
	 * The fragment that is installed in this slot's view.
	 */
	ExportFragment fragment;

	/**
	 * Resource id for the layout of the save fragment opened from this slot.
	 */
	int saveLayout;

	/**
	 * Resource id for the share layout of this slot.
	 */
	private int shareLayout;

	/**
	 * Id of the animation resource to be played when the slot's fragment is shown.
	 */
	int animIn;

	/**
	 * Id of the animation resource to be played when the slot's fragment is hidden.
	 */
	int animOut;

	/**
	 * Creates an ActionSlot with the given parameters.
	 * @param viewId id of the view in the containing activity that will host this slot's fragment
	 * @param fragment the fragment that will be shown in this slot
	 * @param saveLayout resource id for the layout of the save fragment opened from this slot
	 * @param shareLayout resource id for the share layout of this slot
	 * @param animIn id of the animation resource to be played when the slot's fragment is shown
	 * @param animOut id of the animation resource to be played when the slot's fragment is hidden
	 */
	public ActionSlot(
			int viewId,
			ExportFragment fragment,
			int saveLayout,
			int shareLayout,
			int animIn,
			int animOut) {
		// The constructor stores the values without checks, so a null fragment or a zero resource
		// id only shows up when HandsetMenuController uses the slot.
		this.viewId = viewId;
		// HandsetMenuController adds this instance to viewId once in showFragments, then shows it
		// again by reference in showPanel.
		this.fragment = fragment;
		this.saveLayout = saveLayout;
		this.shareLayout = shareLayout;
		this.animIn = animIn;
		this.animOut = animOut;
	}
}
