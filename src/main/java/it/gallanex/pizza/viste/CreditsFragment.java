/*
 * Shows a credits screen: onCreateView inflates the layout, fills one TextView with HTML from a
 * string resource and starts a scrolling animation on it.
 */
package it.gallanex.pizza.viste;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import it.gallanex.pizza.R;

public class CreditsFragment extends Fragment {
	private static final String ARG_SECTION_NUMBER = "section_number";
	
	/**
	 * Stores the section number in the arguments bundle; this class never reads it.
	 */
	public static Fragment newInstance(int sectionNumber) {
		CreditsFragment fragment = new CreditsFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_credits_fragment, container, false);
		Animation animationScrolling = AnimationUtils.loadAnimation(getActivity(), R.anim.scrolling);
		TextView tvmoderna = (TextView) rootView.findViewById(R.id.tvConfraternita);
		tvmoderna.setText(Html.fromHtml(getString(R.string.disciplinareHTML)));
		// LinkMovementMethod lets the links in the HTML text respond to taps while the text
		// animates.
		tvmoderna.setMovementMethod(LinkMovementMethod.getInstance());
		tvmoderna.startAnimation(animationScrolling);
		return rootView;
	}

}
