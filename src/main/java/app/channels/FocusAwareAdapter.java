/*
 * Defers focusing a row until it is attached: store its adapter position in pendingPosition, and
 * when that holder attaches, its item view goes to FocusUtils.requestFocusIfNeeded.
 */
package app.channels;

import androidx.recyclerview.widget.RecyclerView;

import app.core.FocusUtils;

public abstract class FocusAwareAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

	public int pendingPosition = RecyclerView.NO_POSITION;

	@Override
	public void onViewAttachedToWindow(T holder) {
		super.onViewAttachedToWindow(holder);
		if (pendingPosition != RecyclerView.NO_POSITION && holder.getAbsoluteAdapterPosition() == pendingPosition) {
			FocusUtils.requestFocusIfNeeded(holder.itemView);
			// Reset so the request fires only once.
			pendingPosition = RecyclerView.NO_POSITION;
		}
	}
}
