/*
 * Hosts the login and register pages in a view pager. Both child fragments are created, placed in
 * a list at the positions given by Constants.userPages, and served through a
 * FragmentListPagerAdapter on the child fragment manager. The saved login-state preference picks
 * the opening page, and every touch on the fragment is consumed.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.Constants;
import org.bitspark.android.view.MyViewPager;

import app.channels.FragmentListPagerAdapter;
import app.spark.listeners.TextCodec;
import app.core.AppHelper;
import user.LoginFragment;
import user.RegisterFragment;

public class UserFragment extends BaseFragment implements View.OnTouchListener {
  public static final String TAG = TextCodec.decode("");
  public List<Fragment> fragments;
  public LoginFragment loginFragment;
  public RegisterFragment registerFragment;
  public MyViewPager pager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_user, null);
    pager = view.findViewById(R.id.page_login);
    loginFragment = new LoginFragment();
    registerFragment = new RegisterFragment();
    fragments = new ArrayList<>();
    // List.add with an index needs that index to be within the current size. So userPages[0] must
    // be 0 and userPages[1] at most 1, or this throws. With {0, 1} the list becomes [login,
    // register].
    fragments.add(Constants.userPages[0], loginFragment);
    fragments.add(Constants.userPages[1], registerFragment);
    FragmentListPagerAdapter adapter =
            new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
    pager.setAdapter(adapter);
    // A limit of 2 keeps both pages alive when moving between them.
    pager.setOffscreenPageLimit(2);
    Log.i(TAG, TextCodec.decode("") + AppHelper.getIntPref(Constants.loginStateKey, -65535));
    // A missing preference reads as -65535 and opens the login page. Only the states 0 and -12
    // open the register page.
    if (AppHelper.getIntPref(Constants.loginStateKey, -65535) == 0 ||
            AppHelper.getIntPref(Constants.loginStateKey, -65535) == -12) {
      // register
      pager.setCurrentItem(Constants.userPages[1]);
    } else {
      //login
      pager.setCurrentItem(Constants.userPages[0]);
    }
    return view;
  }

  /**
   * Returning true consumes every touch event that reaches this listener.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return true;
  }
}
