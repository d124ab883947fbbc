/*
 * keyCode starts with no value, so observers receive nothing until the first set or post.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

// State of the Apps page: the last key reported by the app list.
public class AppsViewModel extends ViewModel {
    public final MutableLiveData<Integer> keyCode = new MutableLiveData<>();
}
