/*
 * Drives the upgrade screen: it builds six image previews into a ViewPager, keeps a page indicator
 * in step with the selected page, and attaches the unlock-code and purchase click listeners. Those
 * listeners reach back through the package-private context and activity fields, so both are set in
 * the constructor before any click can arrive.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.widget.PageIndicator;

public class ContinuousBrushUpgradeView implements ViewPager.OnPageChangeListener{

	private ViewPager pager;
	/**
	 * Fixed at six slots; createPreviews fills every one, and the adapter reports this array's
	 * length as its page count.
	 */
	private PreviewItem[] previews = new PreviewItem[6];
	private PageIndicator pageIndicator;	
	private TextView priceText, errorText;
	private ImageButton purchaseButton;
	Context context;
	Activity activity;
	
	public ContinuousBrushUpgradeView(View v, Context c, Activity activity){
		Log.d("ContinuousBrushUpgradeView", "ContinuousBrushUpgradeView started");
		this.activity = activity;
		// Fills the array before the adapter receives it, since the adapter reads each entry's
		// view when the pager instantiates that page.
		createPreviews(c);				
		context = c;
        pager = (ViewPager)v.findViewById(R.id.pager_preview);                 
        pager.setAdapter(new PreviewPagerAdapter(previews));      
        pager.setOnPageChangeListener(this);         
        pageIndicator = (PageIndicator)v.findViewById(R.id.page_indicator_preview);
        // Binds the indicator to the pager; onPageSelected below also pushes each newly selected
        // page index to it.
        pageIndicator.setViewFlow(pager);  
        priceText = (TextView)v.findViewById(R.id.tvPrice);
    	errorText = (TextView)v.findViewById(R.id.upgradeError);

    	TextView unlock_fad_v = (TextView)v.findViewById(R.id.unlock_fad_v);
		// Replaces the paint flags with underline alone, so the text reads as a link and any other
		// flags on it are cleared.
		unlock_fad_v.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		unlock_fad_v.setOnClickListener(new UnlockClickListener(this));
		
		purchaseButton = (ImageButton)v.findViewById(R.id.bt_purchase);
		purchaseButton.setOnClickListener(new BuyClickListener(this));    	
	}
	
	/**
	 * Each item pairs a drawable id with an image view showing that same drawable; the order of
	 * assignment here is the page order.
	 */
	private void createPreviews(Context c){
		//Create a preview screen using the screen resource
		previews[0] = new PreviewItem(R.drawable.preview_screen_1, new PreviewImageView(c, R.drawable.preview_screen_1));
		previews[1] = new PreviewItem(R.drawable.preview_screen_2, new PreviewImageView(c, R.drawable.preview_screen_2));
		previews[2] = new PreviewItem(R.drawable.preview_screen_3, new PreviewImageView(c, R.drawable.preview_screen_3));
		previews[3] = new PreviewItem(R.drawable.preview_screen_4, new PreviewImageView(c, R.drawable.preview_screen_4));
		previews[4] = new PreviewItem(R.drawable.preview_screen_5, new PreviewImageView(c, R.drawable.preview_screen_5));
		previews[5] = new PreviewItem(R.drawable.preview_screen_6, new PreviewImageView(c, R.drawable.preview_screen_6));		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void onPageSelected(int currentScreen) {
		//Set the position of the page indicator
		pageIndicator.setPage(currentScreen);		
	}
}
