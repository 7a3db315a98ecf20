package com.melvitix.theholybible.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.appbrain.c_2;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.helpers.Preferences;
import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;
import utils.anim.AnimationUtils;

public class Fragment_Menu extends Fragment {
	
	// UI elements
	private RadioButton home, books, bookmarks, explore, app, settings;
	private FloatingActionButton add;
	private View goPro;
	private View ads;
	
	private int currentPage, savedPage;
	private boolean initialSelect;
	
	// Listener for all clickable area in the menu
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Page numbers match the list in navigateToPage; menu clicks never forward the clear
			// flag.
			if (id == R.id.radio_explore) {
				navigateToPage(0, false);
			} else if (id == R.id.radio_home) {
				navigateToPage(1, false);
			} else if (id == R.id.radio_books) {
				navigateToPage(2, false);
			} else if (id == R.id.radio_bookmarks) {
				navigateToPage(3, false);
			} else if (id == R.id.radio_settings) {
				navigateToPage(4, false);
			} else if (id == R.id.radio_app) {
				navigateToPage(5, false);
			}
		}
	};
	
	/**
	 * Reads the stored page. If one is stored, it is kept as the saved page and
	 * the explore page is selected. Otherwise the home page is selected.
	 * The stored page is reset afterwards.
	 */
	private void initPageState() {
		// Determine the current page and the saved page
		if (Preferences.getLastPage(getActivity()) != 0) {
			
			// Keep the stored page
			savedPage = Preferences.getLastPage(getActivity());
			// The stored page is handed to the activity through openSection on later
			// selections.
			currentPage = 0;
			
		} else {
			
			// Set default page to the home tab
			savedPage = 0;
			currentPage = 1;
		}
		
		// Reset page setting so that its only used once
		Preferences.setLastPage(getActivity(), 0);
		// Makes the first selectPage call notify the activity even when clear is false.
		initialSelect = true;
	}
	
	private void bindViews(View v) {
		ads = v.findViewById(R.id.proView);
		
		app = v.findViewById(R.id.radio_app);
		add = v.findViewById(R.id.menufab);
		
		ImageView header = v.findViewById(R.id.imageHeader);
		
		home = v.findViewById(R.id.radio_home);
		books = v.findViewById(R.id.radio_books);
		bookmarks = v.findViewById(R.id.radio_bookmarks);
		settings = v.findViewById(R.id.radio_settings);
		explore = v.findViewById(R.id.radio_explore);
		goPro = v.findViewById(R.id.radio_pro);
		
		app.setOnClickListener(itemClickListener);
		settings.setOnClickListener(itemClickListener);
		home.setOnClickListener(itemClickListener);
		books.setOnClickListener(itemClickListener);
		bookmarks.setOnClickListener(itemClickListener);
		explore.setOnClickListener(itemClickListener);
		
		Picasso.with(getActivity()).load(R.drawable.header_menu)
				.resize(getResources().getDimensionPixelSize(R.dimen.menu_width),
						getResources().getDimensionPixelSize(R.dimen.menu_image_height)).centerCrop().into(
						header);
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_menu, container, false);
		bindViews(v);
		return v;
	}
	
	public void selectPage(int page, boolean clear) {
		currentPage = page;
		// Non-short-circuit OR; after the first call initialSelect is false, so only an explicit
		// clear notifies the activity.
		clear = initialSelect | clear;
		
		// Select the current page in the drawer menu
		switch (currentPage) {
		case 0:
			explore.setChecked(true);
			break;
		case 1:
			home.setChecked(true);
			break;
		case 2:
			books.setChecked(true);
			break;
		case 3:
			bookmarks.setChecked(true);
			break;
		case 4:
			settings.setChecked(true);
			break;
		case 5:
			app.setChecked(true);
			break;
		}
		
		// When clear is true, the activity receives the selected page and the stored page.
		if (clear) {
			((Activity_Main) getActivity()).openSection(currentPage, clear, savedPage);
		}
		
		initialSelect = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		initPageState();
	}
	
	public void applyProState(final boolean billingAvailable, final boolean isPro, c_2 adHelper) {
		// Depending on the billing mode available, show the needed views to inform the user
		// about the pro features or hide them when pro is active
		if (billingAvailable && isPro) {
			
			// Only views still visible get the hide animation; all three end GONE either way.
			if (goPro.getVisibility() == View.VISIBLE) {
				goPro.setAnimation(AnimationUtils.getHideAnimation(getActivity()));
			}
			if (ads.getVisibility() == View.VISIBLE) {
				ads.setAnimation(AnimationUtils.getHideAnimation(getActivity()));
			}
			if (add.getVisibility() == View.VISIBLE) {
				add.setAnimation(AnimationUtils.getHideAnimation(getActivity()));
			}
			goPro.setVisibility(View.GONE);
			ads.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			
		} else {
			
			// Without billing or without pro, the pro entry, ads view and button are always shown.
			goPro.setVisibility(View.VISIBLE);
			ads.setVisibility(View.VISIBLE);
			add.setVisibility(View.VISIBLE);
		}
		
		// Hand the floating action button to the AppBrain helper
		adHelper.a(getActivity(), add);
		
		// Clicking the pro entry starts the purchase when billing is available and pro
		// is not active, otherwise informs the user that billing is disabled
		goPro.setOnClickListener(new View.OnClickListener() {
			
			// Flags are captured at call time; each call replaces the previous listener.
			@Override
			public void onClick(View view) {
				
				// With billing available and pro already active, a click does nothing.
				if (billingAvailable) {
					if (!isPro) {
						((Activity_Main) getActivity()).requestProPurchase();
					}
				} else {
					Toast.makeText(getActivity(), R.string.Toast_Billing_Disabled, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}
	
	public void navigateToPage(int page, boolean selectInMenu) {
		// Page numbers in order:
		// - Explore = 0
		// - Home = 1
		// - Books = 2
		// - Bookmarks = 3
		// - Settings = 4
		// - App = 5
		
		// Check the matching entry in the menu if requested
		if (selectInMenu) {
			// Pages outside 0 to 5 check no entry.
			switch (page) {
			case 0:
				explore.setChecked(true);
				break;
			case 1:
				home.setChecked(true);
				break;
			case 2:
				books.setChecked(true);
				break;
			case 3:
				bookmarks.setChecked(true);
				break;
			case 4:
				settings.setChecked(true);
				break;
			case 5:
				app.setChecked(true);
				break;
			}
		}
		
		// Page 6 is not kept as the current page
		if (page != 6) {
			currentPage = page;
		}
		
		((Activity_Main) getActivity()).openSection(page, selectInMenu, savedPage);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Select the current page again
		selectPage(currentPage, false);
	}
}
