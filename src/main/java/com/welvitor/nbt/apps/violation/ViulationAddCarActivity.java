/*
 * Form for adding a car record or editing one that is already stored. onCreate copies the intent
 * extras into fields, and initViewEvents builds the type spinner, pre-fills the inputs when isEdit
 * is set and wires the back and save buttons. Save checks the plate number, the carframe number
 * and the ID card in that order. It then either updates the row by _id or inserts a new one
 * through DatabaseBox, and returns the entered values to the caller in a result Intent. The
 * spinner shows the models list, while the stored hpzl is the values entry at the same position.
 */
package com.welvitor.nbt.apps.violation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 新增汽车
 *
 */
public class ViulationAddCarActivity extends BaseActivity {
    /**
     * Extras keys: getBundle writes them and onCreate reads them back, so the two must use the
     * same constants.
     */
    public static String PARAM_ID = "ID";
    public static String PARAM_HPHM = "HPHM";
    public static String PARAM_HPZL = "HPZL";
    public static String PARAM_SFZMHM = "SFZMHM";
    public static String PARAM_ENGINENUMBER = "ENGINENUMBER";
    public static String PARAM_CARFRAMENUMBER = "CARFRAMENUMBER";
    public static String PARAM_ISEDIT = "ISEDIT";
    
    private EditText plateNumberEt;
    private EditText carframeNumberEt;
    private EditText idCardEt;
    
    private String hphm;
    private String hpzl;
    private String sfzmhm;
    private String carframeNumber;
    /**
     * Row key passed to update; it only matters when isEdit is true.
     */
    private String _id;
    /**
     * True only when extras exist and PARAM_ISEDIT is true or absent; otherwise the screen acts as
     * an empty add form.
     */
    private boolean isEdit;
    
    private Spinner spinner;
    /**
     * values and models are parallel lists filled together by createRailTransitAdapter, so index i
     * in one matches index i in the other.
     */
    private ArrayList<String> values;
    private ArrayList<String> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_add_car);
        
        // Fields are reset first, so an intent with no extras leaves them null and false and the
        // form opens empty.
        Bundle bundle = this.getIntent().getExtras();
        this._id = null;
        this.hphm = null;
        this.hpzl = null;
        this.sfzmhm = null;
        this.carframeNumber = null;
        this.isEdit = false;
        if(bundle != null){
            this._id = bundle.getString(PARAM_ID);
            
            this.hphm = bundle.getString(PARAM_HPHM);
            Log.d(PARAM_HPHM, this.hphm);
            
            this.hpzl = bundle.getString(PARAM_HPZL);
            Log.d(PARAM_HPZL, this.hpzl);
            
            this.sfzmhm = bundle.getString(PARAM_SFZMHM);
            this.carframeNumber = bundle.getString(PARAM_CARFRAMENUMBER);
            Log.d(PARAM_SFZMHM, this.sfzmhm);
            
            // The default of true means any extras bundle without the flag is treated as an edit.
            this.isEdit = bundle.getBoolean(PARAM_ISEDIT,true);
        }
        
        // Must run after the fields above are set, because it pre-fills the spinner and inputs
        // from them.
        this.initViewEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * 绑定事件
     */
    private void initViewEvents(){
        this.spinner = (Spinner)findViewById(R.id.violation_add_car_spinner);
        // Fills values and models as a side effect, so the indexOf lookup below relies on this
        // call coming first.
        ArrayAdapter<String> adapter = this.createRailTransitAdapter();
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(adapter);
        int index = 0;
        // Pre-select the stored type by its code. If values is [A, B] and hpzl is B, then index is
        // 1 and the spinner shows models[1].
        if(this.isEdit && (this.hpzl != null && !this.hpzl.equals(""))){
            index = this.values.indexOf(this.hpzl);
        }
        this.spinner.setSelection(index, true);
        
        this.plateNumberEt = (EditText)findViewById(R.id.violation_add_car_plateNumber);
        if(this.isEdit){
            this.plateNumberEt.setText(this.hphm);
        }
        
        this.carframeNumberEt = (EditText)findViewById(R.id.violation_add_car_carframeNumber);
        if(this.isEdit){
            this.carframeNumberEt.setText(this.carframeNumber);
        }
        
        this.idCardEt = (EditText)findViewById(R.id.violation_add_car_id_card);
        if(this.isEdit){
            this.idCardEt.setText(this.sfzmhm);
        }
        
        
        View back = findViewById(R.id.app_left_textview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViulationAddCarActivity.this.finish();
            }
        });
        TextView title = ((TextView) findViewById(R.id.app_title_textview));
        title.setText(this.getString(R.string.grid_view_item14));
        TextView save = (TextView) findViewById(R.id.app_right_textview);
        save.setText(this.getString(R.string.save));
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                 final Activity activity = ViulationAddCarActivity.this;
                
                String plateNumber = ViulationAddCarActivity.this.plateNumberEt.getText().toString().trim();
                // The trimmed text is written back, so the field shows exactly what gets checked
                // and saved.
                ViulationAddCarActivity.this.plateNumberEt.setText(plateNumber);
                // Each failed check shows a message and returns without saving; the checks run
                // plate number first, then carframe number, then ID card.
                if(plateNumber==null || plateNumber.length()==0){
                    Window.info(activity, ViulationAddCarActivity.this.getString(R.string.please_enter_plateNumber));
                }
                else if(!VerifyUtil.isPlateNumber(plateNumber)){
                    Window.info(activity, ViulationAddCarActivity.this.getString(R.string.plateNumber_error));
                }
                else{
                    // The engine number is always an empty string, both in storage and in the
                    // result extras.
                    String engineNumber = "";               

                    String carframeNumber = ViulationAddCarActivity.this.carframeNumberEt.getText().toString().trim();
                    ViulationAddCarActivity.this.carframeNumberEt.setText(carframeNumber);
                    // After trimming, the length must be exactly 6. For example, "12345 " trims to
                    // 5 characters and is rejected, and 7 characters are rejected as well.
                    if(carframeNumber==null || carframeNumber.length()!=6){
                        Window.info(activity, ViulationAddCarActivity.this.getString(R.string.please_enter_carframeNumber));
                    }
                    else{
                        String idCard = ViulationAddCarActivity.this.idCardEt.getText().toString().trim();
                        ViulationAddCarActivity.this.idCardEt.setText(idCard);
                        if(idCard==null || idCard.length()==0){
                            Window.info(activity, ViulationAddCarActivity.this.getString(R.string.please_enter_id_card));
                        }
                        else if(!VerifyUtil.isIdCardNo(idCard)){
                            Window.info(activity, ViulationAddCarActivity.this.getString(R.string.id_card_error));
                        }
                        else{
                            // The selected position indexes values, not models, so the stored code
                            // matches the label the user picked.
                            int index = ViulationAddCarActivity.this.spinner.getSelectedItemPosition();
                            String hpzl = ViulationAddCarActivity.this.values.get(index);
                            
                            // Edit mode overwrites the row identified by _id; add mode inserts a
                            // new row.
                            if(ViulationAddCarActivity.this.isEdit){
                                DatabaseBox.getInstance().getViulationHistoryOperator().update(ViulationAddCarActivity.this._id,plateNumber,engineNumber,carframeNumber,idCard,hpzl);
                            }
                            else{
                                DatabaseBox.getInstance().getViulationHistoryOperator().save(plateNumber,engineNumber,carframeNumber,idCard,hpzl);
                            }
                            
                            
                            // The caller reads these keys from the result data; the extras keys
                            // used by getBundle are not used here.
                            Intent intent = new Intent();
                            intent.putExtra("plateNumber", plateNumber);
                            intent.putExtra("engineNumber", engineNumber);
                            intent.putExtra("carframeNumber", carframeNumber);
                            intent.putExtra("idCard", idCard);
                            intent.putExtra("hpzl", hpzl);
                            
                            // RESULT_OK is set only on this fully validated path; pressing back
                            // finishes with no result set.
                            ViulationAddCarActivity.this.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Walks the XML pull events of R.xml.models. For each model start tag, it adds attribute 0 to
     * values and attribute 1 to models. On a parse or IO error the stack trace is printed, and the
     * lists keep whatever entries were read so far. The returned adapter displays models.
     */
    private ArrayAdapter<String> createRailTransitAdapter(){
        XmlResourceParser xrp = this.getResources().getXml(R.xml.models);
        this.values = new ArrayList<String>();
        this.models = new ArrayList<String>();
        try{
            // getEventType reports the current event and next() advances; the loop stops at
            // END_DOCUMENT.
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG){
                    if(xrp.getName().equals("model")){
                        // Attributes are read by position, not by name, so attribute order in the
                        // XML decides which one is the code and which one is the label.
                        this.values.add(xrp.getAttributeValue(0));
                        this.models.add(xrp.getAttributeValue(1));
                    }
                }
                xrp.next();
            }
        }catch(XmlPullParserException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
        return new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,this.models);
    }

    /**
     * Builds the extras for opening this screen in edit mode, with the flag always set to true. A
     * caller that wants the add form starts the activity without these extras.
     */
    public static Bundle getBundle(String id,String hphm,String hpzl,String sfzmhm,String engineNumber,String carframeNumber){
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ID, id);
        bundle.putString(PARAM_HPHM, hphm);
        bundle.putString(PARAM_HPZL, hpzl);
        bundle.putString(PARAM_SFZMHM, sfzmhm);
        bundle.putString(PARAM_ENGINENUMBER, engineNumber);
        bundle.putString(PARAM_CARFRAMENUMBER, carframeNumber);
        bundle.putBoolean(PARAM_ISEDIT, true);
        return bundle;
    }
    
}
