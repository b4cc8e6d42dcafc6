/*
 * Fills R.layout.oplataitem rows from the activity's item maps through SimpleAdapter, then adjusts
 * each row. Selected rows get a light gray background, the left icon is a wallet or a card
 * depending on "image_left", and the right icon is a delete button bound to CardDeleteListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

import telsanix.activity.OplataActivity;
import telsanix.personal.R;

public final class CardListAdapter extends SimpleAdapter {
    /**
     * CardDeleteListener reaches the item list, the cards array and refreshList through this
     * reference.
     */
    final OplataActivity activity;

    public CardListAdapter(OplataActivity activity, Context context, List data, String[] from, int[] to) {
        super(context, data, R.layout.oplataitem, from, to);
        this.activity = activity;
    }

    public View getView(int position, View convertView,
            ViewGroup parent) {
        // The base adapter inflates or reuses the row and fills the from/to text mappings; the
        // code below only sets the background, the images and the listener.
        View v = super.getView(position, convertView, parent);        
        ImageView imageLeft = (ImageView) v.findViewById(R.id.imageView1);
        ImageView imageRight = (ImageView) v.findViewById(R.id.imageView2);
        // A new listener is set on every bind, so a reused row never keeps an earlier row's
        // position.
        imageRight.setOnClickListener(new CardDeleteListener(this, position));
        String iconView = (String) ((HashMap) OplataActivity.getItems(this.activity).get(position)).get("image_left");
        String isSelected = (String) ((HashMap) OplataActivity.getItems(this.activity).get(position)).get("selected");
        // Only the exact string "true" counts as selected, and a missing key means not selected.
        // Both branches set a colour, so a reused row never keeps an old highlight.
        if(isSelected!= null && isSelected.equals("true"))
          v.setBackgroundColor(Color.LTGRAY);  
        else
          v.setBackgroundColor(Color.TRANSPARENT);
        
        // "nal" rows hide the delete icon; INVISIBLE keeps its space, so all rows line up.
        if(iconView.equals("nal")) {
            imageLeft.setImageResource(R.drawable.wallet);
            imageRight.setVisibility(View.INVISIBLE);
        }
        else {
            imageLeft.setImageResource(R.drawable.credit_card);
            imageRight.setVisibility(View.VISIBLE);
        }

        return v;
    }
}
