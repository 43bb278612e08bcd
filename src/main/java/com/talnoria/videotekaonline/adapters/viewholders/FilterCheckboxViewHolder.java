/*
 * Holds the checkable text view of one filter row.
 */
package com.talnoria.videotekaonline.adapters.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.talnoria.videotekaonline.R;

public class FilterCheckboxViewHolder extends RecyclerView.ViewHolder {
    public AppCompatCheckedTextView checkedTextView;
    public FilterCheckboxViewHolder(@NonNull View itemView) {
        super(itemView);

        // Null if the inflated layout lacks textViewCheckbox.
        checkedTextView = itemView.findViewById(R.id.textViewCheckbox);
    }
}
