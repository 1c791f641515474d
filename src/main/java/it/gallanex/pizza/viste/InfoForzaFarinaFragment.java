/*
 * Shows an information page about flour strength. newInstance stores the section number in the
 * fragment's arguments, and onCreateView renders an HTML string resource into a TextView with
 * tappable links.
 */
package it.gallanex.pizza.viste;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.gallanex.pizza.R;

public class InfoForzaFarinaFragment extends Fragment {

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    public static Fragment newInstance(int sectionNumber) {
        Fragment fragment = new InfoForzaFarinaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public InfoForzaFarinaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_info_forza_fragment, container, false);
        TextView tv=(TextView)rootView.findViewById(R.id.tvInfoForzaFarina);
        String s=getString(R.string.infoForzaHtml);
        tv.setText(Html.fromHtml(s));
        // LinkMovementMethod lets links in the rendered HTML respond to taps instead of only
        // showing as styled text.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }
}
