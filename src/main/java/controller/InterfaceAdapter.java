/*
 * Lets a list adapter report item taps and the start and end of loading.
 */
package controller;

import android.view.View;

public interface InterfaceAdapter {
    public void itemClicked(View view, int position);

    public void start_load();

    public void finish_load();

}
