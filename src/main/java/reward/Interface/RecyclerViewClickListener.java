/*
 * Callback for a click on a list row, passing the clicked view and its position.
 */
package reward.Interface;

import android.view.View;

public interface RecyclerViewClickListener {
    void recyclerViewListClicked (View v, int position);
}
