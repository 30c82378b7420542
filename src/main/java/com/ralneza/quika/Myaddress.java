/*
 * Shows the user's saved contact addresses in a list and links to the screen for adding one.
 * onCreate reads the user id and token from shared preferences, wires the add button and calls
 * getSavedAddress. That method posts a form request through Volley and, when the reply arrives,
 * parses each address into an AddressModel appended to addressModelList. The nested AddressAdapter
 * renders that same list. The empty-state views start visible and are hidden only once at least
 * one address is parsed.
 */
package com.ralneza.quika;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralneza.quika.SupperClass.MyPreference;
import com.ralneza.quika.modelclass.AddressModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myaddress extends AppCompatActivity {


    /**
     * Filled only by the response handler in getSavedAddress; the adapter keeps a reference to
     * this same list instance.
     */
    List<AddressModel> addressModelList;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate with an empty-string default and sent as the user_id and token form
     * fields, so a missing value still sends the request, with blanks.
     */
    String userid, token;
    RecyclerView recyclerView;
    AddressAdapter addressAdapter;
    ImageView reordimg;
    TextView norecord;
    TextView message;
    MyPreference myPreference;
    TextView addaddress;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_myaddress );
        preferences = getSharedPreferences( StringConstants.prefMySharedPreference, MODE_PRIVATE );
        editor = preferences.edit();
        userid = preferences.getString( StringConstants.userid, "" );
        token = preferences.getString( StringConstants.tokenid, "" );
        addaddress = findViewById( R.id.addnewaddress );
        addressModelList = new ArrayList<>( );
        recyclerView = findViewById( R.id.address_recycler );
        reordimg = findViewById( R.id.recordimg );
        norecord = findViewById( R.id.norecords );
        message = findViewById( R.id.message );
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        addaddress.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v ) {
                Intent intent=new Intent(getApplicationContext(), SaveAddressActivity.class);
                intent.putExtra("check","noo");
                startActivity( intent );
            }
        } );
        // This only enqueues the request; its reply is handled later on the main thread, after
        // onCreate has returned.
        getSavedAddress();
        // Because of that, addressModelList is still the empty list created above when this runs,
        // so the else branch is taken and the empty-state views start visible until the response
        // handler hides them.
        if (addressModelList.size() > 0) {
            norecord.setVisibility( View.GONE );
            reordimg.setVisibility( View.GONE );
            message.setVisibility( View.GONE );
        } else {
            norecord.setVisibility( View.VISIBLE );
            reordimg.setVisibility( View.VISIBLE );
            message.setVisibility( View.VISIBLE );
        }
    }

    public void getSavedAddress() {
        // Not cancellable by the user, so both the success and the error listener dismiss it.
        final ProgressDialog pDialog = new ProgressDialog( this );
        pDialog.setMessage( "Authenticating.." );
        pDialog.setCancelable( false );
        pDialog.setTitle( "" );
        pDialog.show();
        SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );
        String currentdate = df.format( new Date() );
        SimpleDateFormat tf = new SimpleDateFormat( "HH:mm:ss" );
        String currenttime = tf.format( Calendar.getInstance().getTime() );
        // A new queue for each call, stopped again in both listeners once its single request is
        // answered.
        RequestQueue requestQueue = Volley.newRequestQueue( this );
        requestQueue.getCache().clear();
        StringRequest requestData = new StringRequest( Request.Method.POST, StringConstants.mainUrl,
                new Response.Listener<String>( ) {
                    @Override
                    public void onResponse( String response ) {
                        Log.d( "Response", response );
                        try {
                            // Expected shape: an object whose "response" array holds a status
                            // object; on "success" that object carries "user_contact_addresses",
                            // an array of objects with id, name, address, landmark, mobileno and
                            // reg_datetime. A reply without "response" only closes the dialog and
                            // the queue.
                            JSONObject jsonObject = new JSONObject( response.trim() );
                            if (jsonObject.has( "response" )) {
                                JSONArray jsonArray = jsonObject.getJSONArray( "response" );
                                // Only the first element is read; an empty array shows the
                                // empty-state views instead.
                                if (jsonArray.length() > 0) {
                                    JSONObject object = jsonArray.getJSONObject( 0 );
                                    if (object.has( "status" )) {
                                        if (object.getString( "status" ).equals( "success" )) {
                                            JSONArray addressArray = object.getJSONArray( "user_contact_addresses" );
                                            // With a successful status but an empty address array,
                                            // the loop never runs and the empty-state views set in
                                            // onCreate stay visible.
                                            for (int i = 0; i < addressArray.length(); i++) {
                                                // Runs on every pass, so a single parsed address is
                                                // enough to switch off the empty state.
                                                norecord.setVisibility( View.GONE );
                                                reordimg.setVisibility( View.GONE );
                                                message.setVisibility( View.GONE );
                                                AddressModel addressModel = new AddressModel( );
                                                JSONObject addressObject = addressArray.getJSONObject( i );
                                                // Each key is required: a missing one throws
                                                // JSONException, which skips the remaining addresses
                                                // and shows the general error, while addresses
                                                // already added stay in the list.
                                                String id = addressObject.getString( "id" );
                                                String name = addressObject.getString( "name" );
                                                String address = addressObject.getString( "address" );
                                                String landmark = addressObject.getString( "landmark" );
                                                String mbno = addressObject.getString( "mobileno" );
                                                String regdate = addressObject.getString( "reg_datetime" );
                                                addressModel.setId( id );
                                                addressModel.setName( name );
                                                addressModel.setAddress( address );
                                                addressModel.setLandmark( landmark );
                                                addressModel.setMobileno( mbno );
                                                addressModel.setReg_datetime( regdate );
                                                addressModelList.add( addressModel );
                                                // Rebuilt and attached after each address over the
                                                // shared list, so after the loop the adapter shows
                                                // every address parsed.
                                                addressAdapter = new AddressAdapter( Myaddress.this, addressModelList );
                                                Context applicationContext = getApplicationContext( );
                                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager( applicationContext );
                                                recyclerView.setLayoutManager( linearLayoutManager );
                                                recyclerView.setItemAnimator( new DefaultItemAnimator( ) );
                                                recyclerView.setAdapter( addressAdapter );
                                            }
                                        } else {
                                            // A non-success status shows the server's "message"
                                            // text instead of a list.
                                            StringConstants.showAlertDialog( object.getString( "message" ), Myaddress.this );
                                        }
                                    } else {
                                        // If "message" is also absent, getString throws, and the
                                        // catch below shows the general error instead.
                                        StringConstants.showAlertDialog( object.getString( "message" ), Myaddress.this );
                                    }
                                } else {
                                    norecord.setVisibility( View.VISIBLE );
                                    reordimg.setVisibility( View.VISIBLE );
                                    message.setVisibility( View.VISIBLE );
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            StringConstants.showAlertDialog( StringConstants.replyError, Myaddress.this );
                        }
                        // Placed after the try so the dialog and queue are closed whether parsing
                        // succeeded or threw.
                        if (pDialog.isShowing( ))
                            pDialog.dismiss();
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener( ) {
            @Override
            public void onErrorResponse( VolleyError error ) {
                // Network or HTTP failures skip parsing entirely, so the list stays empty and the
                // empty-state views stay visible.
                pDialog.dismiss();
                requestQueue.stop();
                StringConstants.ErrorMessage( error );
            }
        } ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as form-encoded fields in the POST body.
                final Map<String, String> params = new HashMap<>( );
                params.put( "method", "user_contact_addresses" );
                params.put( "user_id", userid );
                params.put( "token", token );
                // only the parameter names are logged, the token stays out of the log
                Log.i( "sdbssbds", params.keySet().toString() );
                return params;
            }
        };
        requestQueue.add( requestData );
    }

    /**
     * Binds each AddressModel of the list it was given to an inflated myaddress_list row; it reads
     * that list directly rather than holding its own copy.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
        Context context;
        List<AddressModel> addressList;

        /**
         * getSavedAddress passes the activity here; the context is only stored.
         */
        public AddressAdapter( Context applicationContext, List<AddressModel> addressList ) {
            this.context = applicationContext;
            this.addressList = addressList;
        }

        @Override
        public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from( parent.getContext( ) )
                    .inflate( R.layout.myaddress_list, parent, false );
            return new ViewHolder( view );
        }

        @Override
        public void onBindViewHolder( ViewHolder holder, int position ) {
            final AddressModel addressModel = addressList.get( position );
            holder.name.setText( addressModel.getName() );
            // Joins address and landmark with one space: "X" and "Y" become "X Y"; an empty
            // landmark leaves a trailing space.
            holder.place.setText( addressModel.getAddress( ) + " " + addressModel.getLandmark( ) );

        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so the row count follows addressModelList.
            return addressList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView place;
            ImageView image;

            public ViewHolder( View itemView ) {
                super( itemView );
                name = itemView.findViewById( R.id.Name );
                place = itemView.findViewById( R.id.Address );
            }
        }
    }
}
