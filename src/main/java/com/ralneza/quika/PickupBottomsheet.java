/*
 * Bottom sheet that inflates bottom_sheet_layout and starts the Delivery2_pickup activity when its
 * choosemap text is tapped.
 */
package com.ralneza.quika;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PickupBottomsheet extends BottomSheetDialogFragment {

    Activity activity;

    public PickupBottomsheet(Activity activity){
        this.activity = activity;
    }

    // The system re-creates the sheet with this one after a rotation or a restored process.
    public PickupBottomsheet(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment places the returned view itself.
        View v=inflater.inflate( R.layout.bottom_sheet_layout,container,false );
        TextView textView=v.findViewById( R.id.choosemap );
        textView.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                // getActivity() gives the host activity while the sheet is attached, so this also
                // works after the no-argument re-creation.
                Intent intent = new Intent( getActivity(), Delivery2_pickup.class );
                startActivity(intent);
            }
        } );
        return v;

    }
}
