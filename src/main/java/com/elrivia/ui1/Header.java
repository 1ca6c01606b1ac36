/*
 * A header bar that inflates its layout into itself and sends taps on the logo, title or home view
 * to the main activity. The constructor inflates the children and registers this view as their
 * click listener. onClick then starts the main activity.
 */
package com.elrivia.ui1;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivia.client1.MainActivity;
import com.elrivia.client1.R;

public class Header extends RelativeLayout implements View.OnClickListener {

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);

    }

    private void initialize(Context context) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this layout, so the
        // findViewById lookups below find them. Inflation must come first.
        inflater.inflate(R.layout.header, this);

        ImageView imgHeaderLogo = (ImageView)findViewById(R.id.headerLogo);
        imgHeaderLogo.setOnClickListener(this);
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setOnClickListener(this);
        findViewById(R.id.headerHome).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        Context context = v.getContext();

        switch (v.getId()){
            case R.id.headerLogo:
            case R.id.txtTitle:
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                // activities above it are finished instead of a new copy being stacked.
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            // This case builds the same intent as the logo and title cases.
            case R.id.headerHome:
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            default:
                break;
        }
        context.startActivity(intent);

    }

}
