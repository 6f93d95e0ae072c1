/*
 * Builds the video screen from two fragments added in one transaction, VedioRotateFragment into
 * containerRotate and VedioDetailFragment into containerDetails, both reading LINK_FRAG from the
 * arguments.
 */
package com.galtevia.vediorotate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galtevia.fragments.VedioDetailFragment;
import com.galtevia.fragments.VedioRotateFragment;

/**
 * Hosts the rotate screen above the video's details; both fragments get the intent's extras.
 */
public class VedioActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio);
		// On recreation the fragment manager restores both fragments itself, so adding them again
		// would stack duplicates in the containers.
		if (savedInstanceState == null)
		{
			Fragment rotate = new VedioRotateFragment();
			rotate.setArguments(getIntent().getExtras());
			Fragment details = new VedioDetailFragment();
			details.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.containerRotate,rotate)
				.add(R.id.containerDetails,details).commit();
		}
	}
}
