/*
 * Shares one observable Integer between the VOD panel's screens, and like any ViewModel it
 * survives configuration changes.
 */
package app.player;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the VOD panel shared with its lists: the list whose back key was pressed last.
 */
public class PlayerViewModel extends ViewModel {
    public final MutableLiveData<Integer> selectedItem = new MutableLiveData<>();
}
