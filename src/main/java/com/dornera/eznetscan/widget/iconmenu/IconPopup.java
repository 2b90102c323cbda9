/*
 * Shows an adapter's views as a grid in a popup window anchored to a view, with an arrow pointing
 * at the anchor. show lays the views into horizontal rows inside tracks and measures the result.
 * It then places the popup above or below the anchor, whichever side has more room, and limits the
 * scroller's height when the content does not fit. A click on a cell is turned back into its
 * adapter position and passed to the DialogInterface click listener. Outside touches dismiss the
 * popup, and dismissal reaches the optional PopupDismissCallback; setAdapter must run before show.
 */
package com.dornera.eznetscan.widget.iconmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.dornera.eznetscan.R;

public class IconPopup implements android.content.DialogInterface,View.OnClickListener
{
	/**
	 * Row cap in cells; -1 means rows break only on screen width.
	 */
	protected int columnCount;
	protected final View anchor;
	protected final View contentView;
	protected final Context context;
	protected final PopupWindow popupWindow;
	protected final WindowManager windowManager;
	private final ScrollView scroller;
	/**
	 * Package-visible so PopupDismissListener can read it; null means dismissal is not reported.
	 */
	PopupDismissCallback dismissCallback;
	
	
	/**
	 * Receives one LinearLayout row per line of cells.
	 */
	protected ViewGroup tracks;
	protected BaseAdapter adapter;
	/**
	 * Receives this popup and the flat adapter position of a clicked cell.
	 */
	private DialogInterface.OnClickListener clickListener;
	
	
	
	/**
	 * Only way to build one, since the constructor is private.
	 */
	public static IconPopup create(View parentView){
		return new IconPopup(parentView);
	}
	
	
	
	private IconPopup(View anchorView)
	{
		columnCount = -1;
		anchor = anchorView;
		context = anchor.getContext();
		contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_view, null);
		assert contentView!=null;
		
		scroller = (ScrollView) contentView.findViewById(R.id.scroller);
		assert scroller!=null;
		
		tracks = (ViewGroup) contentView.findViewById(R.id.tracks);
		assert scroller!=null;
		
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable together deliver touches outside the window as
		// ACTION_OUTSIDE, which PopupTouchListener answers by dismissing.
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
		
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		
		
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		windowManager = (WindowManager) this.anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
	}//constructor
	
	
	
	/**
	 * A row fills until its measured width plus one average cell would pass the screen width.
	 * Example: screen 720, cells 100 wide, padding 20: after 5 cells 520+20=620 plus 124 fits,
	 * after 6 cells 620 plus 103 is 723, so the next cell starts a row. Once a row overflows,
	 * columnCount becomes -1 and the cap is gone for this popup.
	 */
	private void layoutTracks()
	{
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int count = adapter.getCount();
		boolean isChanged = true;
		
		ViewGroup track = null;
		
		
		for(int i=0;i<count;i++)
		{
			// A positive cap starts a row every columnCount cells, at positions 0, 5, 10 with the
			// cap of 5.
			if(i%this.columnCount==0 && this.columnCount>0)
				isChanged = true;
					
			// isChanged starts true so the first cell always gets a row.
			if(isChanged)
			{
				track = new LinearLayout(this.context);
				LinearLayout.LayoutParams paramsM = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsM.weight = 1;
				track.setLayoutParams(paramsM);
				
				tracks.addView(track);
			}
			
			// No view is offered for reuse, so each cell comes from a fresh getView call.
			View item = adapter.getView(i, null, track);
			
			item.setFocusable(true);
			item.setClickable(true);
			
			// Every cell reports to onClick, which turns its row and index back into a position.
			item.setOnClickListener(this);
			
			track.addView(item);
			
			track.measure(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			
			int viewSize = track.getMeasuredWidth();
			int contentSize = viewSize + (tracks.getPaddingLeft()+tracks.getPaddingRight());
			// Average cell width including padding, an estimate of how wide the next cell will be.
			int differenceSize = contentSize/track.getChildCount();
			
			
			if(contentSize + differenceSize>screenWidth)
			{
				this.columnCount=-1;
				isChanged = true;
			}
			else
				isChanged = false;
		}
	}//method
	
	
	/**
	 * Returns this so calls can be chained after create.
	 */
	public final IconPopup setClickListener(DialogInterface.OnClickListener listener)
	{
			this.clickListener = listener;
			return this;
	}
	
	public final void setMaxColumns()
	{
		this.columnCount = 5;
	}
	
	public final void setAdapter(BaseAdapter adapter)
	{
		this.adapter = adapter;
	}

	public final void setDismissCallback(PopupDismissCallback callback)
	{
		this.dismissCallback = callback;
	}
	
	public final synchronized void show(){
		
		int anchorPoint[] = new int[2];
		int popupPoint[] = new int[2];
		
		anchor.getLocationOnScreen(anchorPoint);
		
		// Anchor bounds in screen coordinates, used for centering and for picking top or bottom.
		Rect anchorRect = new Rect(anchorPoint[0],anchorPoint[1],anchorPoint[0]+anchor.getWidth(),anchorPoint[1]+anchor.getHeight());
		
		// Rows must exist before measuring, since the popup's size comes from them.
		layoutTracks();
		
		contentView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int popupHeight = contentView.getMeasuredHeight();
		int popupWidth = contentView.getMeasuredWidth();
		
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		int xPos=0;
		int yPos=0;
		
		
		//automatic adjustment of the popup window and it's anchor
		int anchorCenterX = anchorRect.centerX();
		
		
		// Centered on the anchor when that fits on the left, else xPos stays 0: anchor center 100
		// and width 300 give -50, so x is 0.
		if(anchorCenterX -(popupWidth/2)>=0)
		{
			xPos = anchorCenterX - (popupWidth/2);
			
			// Shifted left by the overflow: screen 720, x 500, width 300 give 500-80=420.
			if((xPos+popupWidth)>screenWidth)
			{
				xPos = xPos - (popupWidth+xPos-screenWidth);
			}
		}
		
		int topSpaceAvailable = anchorRect.top;
		int bottomSpaceAvailable = screenHeight -  anchorRect.bottom;
		// A tie places the popup below the anchor.
		boolean showTop = topSpaceAvailable>bottomSpaceAvailable;
		 
		if(showTop)
		{
			//add popup top of the anchor
			
			//if popup within popup window
			if(popupHeight<=topSpaceAvailable)
				yPos = anchorRect.top - popupHeight;
			else
			{
				//exceeds popup window, adjust layout params
				yPos = 15;
				// Too tall for the space above: the popup goes to y 15 and the scroller is cut to
				// that space minus the anchor's height.
				ViewGroup.LayoutParams params = scroller.getLayoutParams();
				params.height = topSpaceAvailable - anchor.getHeight();
			}
			popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Top);
			
		}
		else
		{
			//add popup bottom of the anchor
			
			yPos = anchorRect.bottom;
			
			//if popup exceeds, window then only layout params are checked
			if(popupHeight>bottomSpaceAvailable)
			{
				// Below, the popup always starts at the anchor's bottom edge, and only a taller
				// content limits the scroller to the space below.
				ViewGroup.LayoutParams params = scroller.getLayoutParams();
				params.height = bottomSpaceAvailable;
			}
			popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Bottom);
		}
		
		//displaying arrows of the popup
		
		int arrowToShow = showTop ? R.id.arrow_down :R.id.arrow_up;
		// A popup above the anchor uses the down arrow, one below it the up arrow.
		int arrowToHide = !showTop ? R.id.arrow_down :R.id.arrow_up;
		
		ImageView showArrow = (ImageView) contentView.findViewById(arrowToShow);
		ImageView hideArrow = (ImageView) contentView.findViewById(arrowToHide);
		
		int showArrowWidth = showArrow.getMeasuredWidth();
		
		//adjust layout params and display that corresponding to the anchor
		ViewGroup.MarginLayoutParams arrowLayoutParams = (MarginLayoutParams) showArrow.getLayoutParams();
		// Puts the arrow's center on the anchor's center, measured from the popup's left edge:
		// center 100, x 0, arrow 20 wide gives 90.
		arrowLayoutParams.leftMargin = anchorRect.centerX() - xPos - showArrowWidth/2;
		
		hideArrow.setVisibility(ImageView.INVISIBLE);
		showArrow.setVisibility(ImageView.VISIBLE);
		
		// With NO_GRAVITY, xPos and yPos are taken as offsets from the screen's top left corner.
		popupWindow.showAtLocation(anchor,Gravity.NO_GRAVITY,xPos,yPos);
		
		contentView.getLocationOnScreen(popupPoint);
	
	}// method
	
	/**
	 * Both cancel and dismiss close the window, which fires PopupDismissListener.
	 */
	@Override
	public void cancel() {
		dismiss();
	}
	
	@Override
	public synchronized void dismiss() {
		popupWindow.dismiss();
	}// method
	
	/**
	 * Position is the cell's index in its row plus the cell counts of all rows before it: rows of
	 * 5, 5 and 3, third cell of the third row gives 2+10=12.
	 */
	@Override
	public void onClick(View v) {
		ViewGroup parentView = (ViewGroup) v.getParent();
		int count = parentView.getChildCount();
		int trackWhich = -1;
		int trackCount = 0;
		
		for(int i=0;i<count;i++)
		{
			if(parentView.getChildAt(i).equals(v))
			{
				trackWhich = i;
				break;
			}
		}
		
		int j;
		for(j=0;j<tracks.getChildCount();j++)
		{
			if(tracks.getChildAt(j).equals(parentView))
				break;
			trackCount = trackCount + ((ViewGroup) tracks.getChildAt(j)).getChildCount();
		}
		// the clicked row is not among the tracks
		if(j>=tracks.getChildCount())
			trackCount = 0;
	
		int which = trackWhich + trackCount;
		
		// Negative positions or a missing listener end the click without a call; the popup is not
		// dismissed here.
		if(which>=0 && clickListener!=null)
			clickListener.onClick(this, which);	
	}
}//class
