/*
 * Shows a list of strings in a RecyclerView, inflating one row per entry and setting that string
 * as the row's text.
 */
package ua.naiksoftware.stompclientexample;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravex.trip.driverapp.R;

import java.util.List;

public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's later changes show only after the adapter is
     * notified.
     */
    private final List<String> mDataSet;

    public SimpleAdapter(List<String> messages) {
        mDataSet = messages;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_stomp, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.mTextView.setText(mDataSet.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the string's hash, so equal strings share an id and distinct strings
        // can collide.
        return mDataSet.get(position).hashCode();
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        final TextView mTextView;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            // Finds the row's text view by the id text, taken from the androidx loader resources.
            mTextView = itemView.findViewById(androidx.loader.R.id.text);
        }
    }
}
