/*
 * Input screen for a parcel query: the user picks a company from a spinner, types an order number,
 * and the search button opens ExpressListActivity. buildAdapter fills two parallel lists, codes
 * and names, from an XML resource. The spinner shows names, so a selected position indexes both
 * lists. One ClickListener serves the back button, the row around the spinner, the clear button
 * and the search button, telling them apart by view id.
 */
package com.welvitor.nbt.apps.express;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.DialogUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 物流查询输入页面
 *
 */
public class ExpressActivity extends BaseActivity {
    
    private String TAG = "ExpressActivity";
    
    /**
     * Parallel to names: the entry at a spinner position in codes is the company code for the name
     * shown at that position.
     */
    private ArrayList<String> codes;
    private ArrayList<String> names;

    private Spinner companySpinner;
    private EditText searchEditText;// 物流单号输入框

    Button clearButton;
    
    private ClickListener clickListener = null;
    /**
     * Lets the inner listener pass the activity as a context.
     */
    private ExpressActivity activity = this;
    /**
     * Created by the field initializer, before onCreate, and attached to the input field in
     * initViews.
     */
    private TextWatcher textWatcher = new OrderNumberWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.express);
        
        initViews();
    }
    

    /**
     * activity在可见时获焦
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    
    /**
     * 初始化View中显示内容
     */
    private void initViews() {
        
        clickListener = new ClickListener();
        
        Button backButton = (Button) findViewById(R.id.express_back);
        backButton.setOnClickListener(clickListener);
        
        LinearLayout layout1= (LinearLayout)findViewById(R.id.express_linearLayout1);
        layout1.setOnClickListener(clickListener);
        
        searchEditText = (EditText) findViewById(R.id.express_editText);
        // Puts the cursor after any text already in the field.
        searchEditText.setSelection(searchEditText.length());

        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setKeyListener(new NoCapitalizeKeyListener(this, TextKeyListener.Capitalize.NONE, true));
        
        companySpinner = (Spinner) findViewById(R.id.express_spinner);
        ArrayAdapter<String> adapter = buildAdapter();
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        companySpinner.setAdapter(adapter);
        companySpinner.setSelection(0, true);
        
        clearButton = (Button) findViewById(R.id.express_clear_button);
        clearButton.setOnClickListener(clickListener);
       
        // The clear button starts hidden while the field is empty, and the clear handler hides it
        // again after emptying the text.
        if (searchEditText.getText().toString().length() == 0) {
            clearButton.setVisibility(View.INVISIBLE);
        }
        
        Button searchButton = (Button) findViewById(R.id.express_search_button);
        searchButton.setOnClickListener(clickListener);
    }
    
    
    /**
     * Reads the express companies from res/xml/express into codes and names.
     */
    private ArrayAdapter<String> buildAdapter() {
        
        XmlResourceParser predicates = getResources().getXml(R.xml.express);
        
        codes = new ArrayList<String>();
        names = new ArrayList<String>();
        
        try {
            // Walks every parser event. Each start tag named express adds its first attribute as
            // the code and its second as the name, read by position rather than by attribute name,
            // so attribute order in the resource matters. On a parse or read error the exception
            // is printed and the lists keep the entries read so far.
            while (predicates.getEventType() != XmlPullParser.END_DOCUMENT) {
                
                if (predicates.getEventType() == XmlPullParser.START_TAG) {
                    if (predicates.getName().equals("express")) {
                        String code = predicates.getAttributeValue(0);
                        String name = predicates.getAttributeValue(1);
                        
                        codes.add(code);
                        names.add(name);
                    }
                }
                predicates.next();
            }
            
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
    }
    
    /**
     * 
     * onclick listener
     *
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            
        	Log.d(TAG, "监听方法被调用");
        	
            switch (v.getId()) {
            
                case R.id.express_back :
                    finish();
                    break;
                    
                case R.id.express_linearLayout1 :
                	
                	Log.d(TAG, "调用下拉组件单击事件");
                	// Tapping the row around the spinner opens its drop-down, as if the spinner
                	// itself were tapped.
                	companySpinner.performClick();
                	break;
                
                case R.id.express_clear_button:
                    searchEditText.setText("");
                    clearButton.setVisibility(View.INVISIBLE);
                    break;
                    
                case R.id.express_search_button :
                    
                    // An empty order number only shows an alert and starts nothing.
                    if (searchEditText.length() == 0) {
                        DialogUtil.showAlertDialog(activity, getString(R.string.title2), 
                                getString(R.string.err_msg4), getString(R.string.sure));
                         
                        return;
                    }
                    
                    int selected = companySpinner.getSelectedItemPosition();
                    String code = codes.get(selected);
                    String company = names.get(selected);
                    
                    Intent urIntent = new Intent(activity, ExpressListActivity.class);
                    // Three codes are flagged as isOther. The bundle keys match those
                    // CopyOfExpressListActivity reads, while ExpressListActivity reads only code
                    // and orderNumber.
                    boolean isOther = code.equals("ems") || code.equals("shunfeng") || code.equals("shentong");
                    
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    bundle.putString("company", company);
                    bundle.putString("orderNumber", searchEditText.getText().toString());
                    bundle.putBoolean("isOther", isOther);
                    
                    urIntent.putExtras(bundle);
                    
                    startActivity(urIntent);
                    break;
                    
                default:
                    break;
            }
        }
    }

}
