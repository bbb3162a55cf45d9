/*
 * Stand-in for Google Maps' SupportMapFragment, which no registry here serves: a support Fragment
 * that shows a plain placeholder where the map would be, and holds the stand-in GoogleMap.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(Color.rgb(200, 230, 200));
		return view;
	}

	/**
	 * Never null here, unlike Google Maps' getMap before its view is ready.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
