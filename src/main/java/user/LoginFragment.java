/*
 * Shows the login layout. It is inflated with attachToRoot false because the fragment manager adds
 * the returned view to the container itself.
 */
package user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.p2elite.brtv2.R;

// The login page of the User page.
public class LoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }
}
