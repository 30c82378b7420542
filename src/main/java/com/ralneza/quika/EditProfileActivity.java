/*
 * Shows the profile-editing layout and looks up its name, mobile number and email fields. The back
 * image calls finish(), which closes this screen and returns to the activity beneath it.
 */
package com.ralneza.quika;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class EditProfileActivity extends AppCompatActivity {
    EditText Name,Mobileno,Email;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Name=findViewById(R.id.edit_name);
        Mobileno=findViewById(R.id.edit_mobileno);
        Email=findViewById(R.id.edit_mailid);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
               finish();
            }
        });
    }
}
