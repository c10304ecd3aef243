/*
 * Hides the host activity's bottom navigation bar while the keyboard is visible in the circle
 * screen, and shows it again once the keyboard closes.
 */
package eamp.cc.com.eamp.ui.fragment;

import android.view.View;

import creator.eamp.cc.circle.fragment.CircleFragment;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.ui.views.bottomnavigation.BottomNavigationBar;

public class MyCircleFragment extends CircleFragment {

    private BottomNavigationBar bottomNavigationBar;

    @Override
    protected void keyboardOperate(boolean isVisible) {
        // Returns early when the fragment is detached, since there is then no activity view to
        // look up.
        if (getActivity() == null) {
            return;
        }
        // The bar is found once by id and then reused on later calls.
        if (bottomNavigationBar == null) {
            bottomNavigationBar = (BottomNavigationBar) getActivity().findViewById(R.id.bnv_main);
        }
        bottomNavigationBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }
}
