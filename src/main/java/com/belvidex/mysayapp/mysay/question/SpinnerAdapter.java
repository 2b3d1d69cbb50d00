/*
 * Spinner adapter that inflates the given layout for each row and sets the text of its
 * CheckedTextView from a string array. Text size depends on the highlight flag and on position.
 * With highlight on, every row uses size 17. With highlight off, row 0 uses 13 and every other row
 * uses 15.
 */
package com.belvidex.mysayapp.mysay.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.belvidex.mysayapp.mysay.R;

/*
 * This is the adapter for a spinner.
 * It controls the styling of the spinner between the first item and the rest
 * */
public class SpinnerAdapter extends ArrayAdapter<Object> {

    private Context context;
    private String[] mAnimListItems;
    int layoutResource;
    private boolean highLightFirst;

    public SpinnerAdapter(Context context, int textViewResourceId,
                          String[] listItems, boolean highlight) {
        super(context, textViewResourceId, listItems);
        layoutResource = textViewResourceId;
        this.context = context;
        this.mAnimListItems = listItems;
        this.highLightFirst = highlight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mySpinner = convertView;
        if (mySpinner == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root's layout params are not resolved against
            // the spinner.
            mySpinner = inflater.inflate(layoutResource, null);
        }

        // The layout passed as textViewResourceId must contain a CheckedTextView with id txtView,
        // or the calls below fail.
        CheckedTextView main_text = mySpinner.findViewById(R.id.txtView);
        // The highlight flag wins over the position check, so with it on, row 0 also gets 17.
        if (highLightFirst) {
            main_text.setTextSize(17);
        } else if (position == 0) {
            main_text.setTextSize(13);
        } else {
            main_text.setTextSize(15);
        }
        // Reads the array passed to the constructor directly, so position must be within
        // listItems.
        main_text.setText(mAnimListItems[position]);
        return mySpinner;
    }


}
