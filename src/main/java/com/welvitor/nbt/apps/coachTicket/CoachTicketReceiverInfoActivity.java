/*
 * Manages the current user's bus ("BUS") ticket receivers on a two-page pager: page 0 lists the
 * receivers fetched from the remote service, and page 1 edits one or creates a new one. Selecting
 * page 0 reloads the list. Selecting page 1 fills the form from the list item held in
 * currentObjectData, or leaves it blank for a new entry. When started with the "order_setting"
 * extra, tapping a list item instead returns that receiver to the caller and finishes. Every
 * request shares one progress dialog and reports failure in a confirm dialog.
 */
package com.welvitor.nbt.apps.coachTicket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.coachTicket.adapter.CoachTicketReceiverAdapter;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.view.ViewPagerFrameworkView;
import com.welvitor.nbt.apps.view.ViewPagerInterface;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ViewPagerInterface so the pager reports page switches to onPagerChanged, which drives
 * loading and form filling.
 */
public class CoachTicketReceiverInfoActivity extends BaseActivity implements ViewPagerInterface
{
	private String TAG = "CoachTicketReceiverInfoActivity";
	/**
	 * Read once from the intent extra "order_setting", defaulting to false. It decides whether a
	 * list tap picks a receiver for the caller or opens the editor.
	 */
	private boolean isOrderSettingEntry;
	private ViewPagerFrameworkView myViewPager;
	private CoachTicketReceiverAdapter receiverAdapter;
	/**
	 * Hands the tapped list item from onItemClick to onPagerChanged(1). It is reset to null after
	 * use, so a later visit to page 1 opens a blank form.
	 */
	private Object currentObjectData = null;
	/**
	 * Last list received from the server. A delete replaces it with a filtered copy.
	 */
	private JSONArray receiverData;
	private ProgressDialog progressDialog;
	private String userId;
	
	private Listener listener;
	private ArrayList<View> viewList= new ArrayList<View>();
	private EditText nameEditText;
	private EditText keyEditText;
	private EditText phoneEditText;
	private EditText addressEditText;
	private ImageView defaultStateImgView;
	/**
	 * Set by createReceiverInfoView. On save it chooses between the insert request and the modify
	 * request.
	 */
	private boolean isNew = true;
	/**
	 * defaultState is the "Y"/"N" flag toggled by the row click and sent with a save.
	 * previousState keeps the value the form opened with.
	 */
	private String defaultState;
	private String previousState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_ticket_receiver_info);
		isOrderSettingEntry = getIntent().getBooleanExtra("order_setting", false);
		initView();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	private void initView()
	{
		//application title
		((TextView)findViewById(R.id.app_title_textview)).setText(R.string.coach_ticket_str22);
		userId = UserConfig.getInstance(this).getUserID();
		listener = new Listener();
		findViewById(R.id.app_left_textview).setOnClickListener(listener);
		myViewPager = (ViewPagerFrameworkView)findViewById(R.id.coach_ticket_receiver_info_pager_view);
		// Clears old pages so that index 0 is always the list and index 1 the editor, matching
		// onPagerChanged.
		myViewPager.removeChildViews();
		viewList.clear();
		
		View view1 = LayoutInflater.from(this).inflate(R.layout.coach_ticket_receiver_list_layout, null);
		// Created with null data. Rows appear only after loadReceiverInfo calls setData.
		receiverAdapter = new CoachTicketReceiverAdapter(CoachTicketReceiverInfoActivity.this, null, this);
		ListView listView = (ListView)view1.findViewById(R.id.ticket_receiver_info_listview);
		listView.setAdapter(receiverAdapter);            
		listView.setOnItemClickListener(listener);
		viewList.add(view1);
		View view = LayoutInflater.from(this).inflate(R.layout.coach_ticket_receiver_info_edit, null);
		initReceiverEditerView(view);
		viewList.add(view);

		// The page-change listener is set before the pager is built and page 0 is selected.
		myViewPager.setPageChangedListener(this);
		myViewPager.initView(viewList, getString(R.string.coach_ticket_str28), getString(R.string.coach_ticket_str30), null);
		myViewPager.selectByIndex(0);
	}
	private void initReceiverEditerView(View view)
	{
		defaultStateImgView = (ImageView)view.findViewById(R.id.ticket_receiver_info_edit_imgView);
		nameEditText = ((EditText)view.findViewById(R.id.ticket_receiver_info_edit_1));
		keyEditText = ((EditText)view.findViewById(R.id.ticket_receiver_info_edit_2));
		// Puts the key field in its editable, black-text state, the same state a new entry gets in
		// createReceiverInfoView.
		keyEditText.setTextColor(0xff000000);
		phoneEditText = ((EditText)view.findViewById(R.id.ticket_receiver_info_edit_3));
		addressEditText = ((EditText)view.findViewById(R.id.ticket_receiver_info_edit_4));
		keyEditText.setEnabled(true);
		defaultStateImgView.setBackgroundResource(R.drawable.icon_ticket_012);
		LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ticket_receiver_info_edit_linearLayout1);
		linearLayout.setOnClickListener(listener);
		view.findViewById(R.id.ticket_receiver_info_edit_button).setOnClickListener(listener);
	}
	
	/**
	 * Creates the dialog lazily on first use and reuses it for every later request.
	 */
	private void showProgressDialog()
	{
		if (progressDialog == null)
		{
			progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.coach_ticket_str107), null);
		}
		progressDialog.show();
	}
	
	/**
	 * Does nothing if the dialog was never created or is already hidden, so error and handle
	 * callbacks can both call it.
	 */
	private void closeProgressDialog()
	{
		if(progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}

	}
	
	/**
	 * On success, replaces receiverData with the parsed list and redraws the adapter. On failure,
	 * only shows a dialog, and the previous rows stay.
	 */
	private void loadReceiverInfo()
	{
		showProgressDialog();
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceTicketsPeopleList(userId, "BUS"),
				new Callback()
				{
					@Override
					public void error(Object e)
					{
						closeProgressDialog();
						Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str112), getString(R.string.sure));
					}

					@Override
					public void handle(Object o)
					{
						closeProgressDialog();
						receiverData = null;
						receiverData = ProtocolSplitMaster.getInstance().splitQryTicketsPeople((String)o);
						receiverAdapter.setData(receiverData);
						receiverAdapter.notifyDataSetChanged();
					}
				}
		);
	}
	
	/**
	 * Fills the editor. A null state becomes "N". Existing receivers get a disabled grey
	 * (0xff888888) key field so the ID cannot change, with icon 012 for "Y" and 011 otherwise. New
	 * entries always show icon 012, and onPagerChanged passes "Y" for them so the flag matches.
	 */
	private void createReceiverInfoView(boolean _isNew, String name, String key, String phone, String addr, String state)
	{
		String defaultstate;
		if(state == null)
		{
			defaultstate = "N";
		} else
		{
			defaultstate = state;
		}
		isNew = _isNew;
		nameEditText.setText(name);
		keyEditText.setText(key);
		keyEditText.setTextColor(0xff000000);
		phoneEditText.setText(phone);
		addressEditText.setText(addr);
		keyEditText.setEnabled(true);
		if(isNew)
		{
			defaultStateImgView.setBackgroundResource(R.drawable.icon_ticket_012);
		} else 
		{
			keyEditText.setEnabled(false);
			keyEditText.setTextColor(0xff888888);
			if(defaultstate.equals("Y"))
			{
				defaultStateImgView.setBackgroundResource(R.drawable.icon_ticket_012);
			} else
			{
				defaultStateImgView.setBackgroundResource(R.drawable.icon_ticket_011);
			}
			
		}
		
		// Both start equal. Save compares them to catch an existing default receiver being
		// switched from "Y" to "N".
		defaultState = defaultstate;
		previousState = defaultstate;
		
	}
	
	/**
	 * Sends the form's current text and defaultState. The key text is the ID, which the disabled
	 * field keeps unchanged. Success returns to the list page.
	 */
	private void modifyReceiverItem()
	{
		showProgressDialog();
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceModTicketPeople(userId,
						"BUS",
						nameEditText.getText().toString(),
						phoneEditText.getText().toString(),
						addressEditText.getText().toString(),
						defaultState,
						keyEditText.getText().toString()),
				new Callback()
				{
					@Override
					public void error(Object e)
					{
						closeProgressDialog();
						Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str113), getString(R.string.sure));
					}

					@Override
					public void handle(Object o)
					{
						closeProgressDialog();
						myViewPager.setPageSelectedByIndex(0);
					}
				}
		);
	}
	
	private void newReceiverItem()
	{
		showProgressDialog();
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceNewTicketPeople(userId,
						"BUS",
						nameEditText.getText().toString(),
						phoneEditText.getText().toString(),
						addressEditText.getText().toString(),
						defaultState,
						keyEditText.getText().toString()),
				new Callback()
				{
					@Override
					public void error(Object e)
					{
						closeProgressDialog();
						Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str114), getString(R.string.sure));
					}

					@Override
					public void handle(Object o)
					{
						closeProgressDialog();
						JSONObject obj;
						// A RETURN_CODE of "0" shows RETURN_DESC and keeps the form open. Any
						// other code returns to page 0. A JSONException is only logged, and the
						// dialog has already been closed.
						obj = ProtocolSplitMaster.getInstance().splitGetResultInsertTicketPeople((String)o);
						try
						{
							if(obj.getString("RETURN_CODE").equals("0"))
							{
								Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), obj.getString("RETURN_DESC"), getString(R.string.sure));
							} else
							{
								myViewPager.setPageSelectedByIndex(0);
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
		);
	}
	
	/**
	 * A receiver whose state is "Y" (the default) is refused with a dialog, and no request is
	 * sent.
	 */
	public void deleteReceiverItem(final String delKey, String state)
	{
		if(state.equals("Y"))
		{
			Window.confirm_ex(this, getString(R.string.title2), getString(R.string.coach_ticket_str89), getString(R.string.sure));
		} else
		{
			showProgressDialog();
			HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
					ProtocolSpliceMaster.getInstance().spliceDelTicketPeople(userId, delKey, "BUS"),
					new Callback()
					{
						@Override
						public void error(Object e)
						{
							closeProgressDialog();
							Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str115), getString(R.string.sure));
						}

						@Override
						public void handle(Object o)
						{
							closeProgressDialog();
							// The reply is not parsed. Any successful reply filters the local list
							// instead of reloading it. Example: IDs A, B, C with delKey B become
							// [A, C]. An entry that throws JSONException is left out as well.
							JSONArray array = new JSONArray();
							for(int i = 0, len = receiverData.length(); i < len; i++)
							{
								try
								{
									JSONObject objItem = receiverData.getJSONObject(i);
									if(!objItem.getString("ID_NBR").equals(delKey))
									{
										array.put(objItem);
									}
								} catch (JSONException e) 
								{
									e.printStackTrace();
								}
							}

							receiverData = array;
							receiverAdapter.setData(array);
							receiverAdapter.notifyDataSetChanged();
						}
					}
			);
		}
	}
	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Index 0 reloads the list on every visit. Index 1 fills the editor from the tapped item or
	 * clears it for a new entry.
	 */
	@Override
	public void onPagerChanged(int index)
	{
		if(index == 0)
		{
			loadReceiverInfo();
		}
		else if(index == 1)
		{
			if(currentObjectData != null)
			{
				JSONObject obj = (JSONObject) currentObjectData;
				String contactName = null;
				String idNBR = null;
				String contactTel = null;
				String contactAddr = null;
				String isDefault = null; 
				
				// Each field is read in its own try block, so a missing key leaves only that value
				// null while the others are still filled.
				try
				{
					contactName = obj.get("CONTACT_NAME").toString();
				} catch (JSONException e2)
				{
					e2.printStackTrace();
				}
				
				try
				{
					idNBR = obj.get("ID_NBR").toString();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				try
				{
					isDefault = obj.get("IS_DEFAULT").toString();
				} catch (JSONException e1)
				{
					e1.printStackTrace();
				}
				
				try
				{
					contactTel = obj.get("CONTACT_TEL").toString();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				try
				{
					contactAddr = obj.get("CONTACT_ADDR").toString();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				createReceiverInfoView(false, contactName, idNBR, contactTel,contactAddr, isDefault);
				// Cleared so that switching to page 1 without a tap creates a new receiver.
				currentObjectData = null;
			}
			else
			{
				// A new receiver starts as the default ("Y").
				createReceiverInfoView(true, null, null, null, null, "Y");
			}
		}
	}
	class Listener implements View.OnClickListener, AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent intent;
			// In picking mode, the tapped row's name, phone and ID are packed into the result
			// bundle and the screen finishes.
			if(isOrderSettingEntry)
			{
				JSONObject obj = (JSONObject)parent.getItemAtPosition(position);
				intent = new Intent();  
				Bundle bundle = new Bundle();
				try
				{
					bundle.putString("name", (String) obj.get("CONTACT_NAME"));
				} catch (JSONException e2)
				{
					e2.printStackTrace();
				}
				
				try
				{
					bundle.putString("phone", (String) obj.get("CONTACT_TEL"));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				try
				{
					bundle.putString("key", (String) obj.get("ID_NBR"));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				intent.putExtras(bundle);  
				// -1 is the value of Activity.RESULT_OK.
				CoachTicketReceiverInfoActivity.this.setResult(-1, intent);
				CoachTicketReceiverInfoActivity.this.finish();
			} else
			{
				// Stores the item before switching pages, because onPagerChanged(1) reads it.
				currentObjectData = parent.getItemAtPosition(position);
				myViewPager.setPageSelectedByIndex(1);
			}
		}

		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.app_left_textview:
					 finish();
					break;
				case R.id.ticket_receiver_info_edit_linearLayout1:
					// Flips the flag and its icon together, using the same mapping as
					// createReceiverInfoView: 011 for "N", 012 for "Y".
					if(defaultState.equals("Y"))
					{
						defaultState = "N";
						defaultStateImgView.setBackgroundResource(R.drawable.icon_ticket_011);
					} else
					{

						defaultState = "Y";
						defaultStateImgView.setBackgroundResource(R.drawable.icon_ticket_012);
					}
					break;
				case R.id.ticket_receiver_info_edit_button:
					// Checks run in order: name, then key, then phone. The first failure shows a
					// dialog and breaks out before any request is sent. A name is rejected when
					// StringFilter returns true or it is longer than 10 characters.
					if(nameEditText.length() == 0)
					{
						Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str75), getString(R.string.sure));
						break;
					} else if(nameEditText.length() != 0)
					{
						if(VerifyUtil.StringFilter(nameEditText.getText().toString()))
						{
							Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str127), getString(R.string.sure));
							break;
						} else if(nameEditText.length() > 10)
						{
							Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str141), getString(R.string.sure));
							break;
						}
					}
					
					if(keyEditText.length() == 0)
					{
						Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str76), getString(R.string.sure));
						break;
					} else if(keyEditText.length() != 0)
					{
						// Uppercased with Locale.ENGLISH so the result does not depend on the
						// device locale (for example, a trailing "x" becomes "X"). It is written
						// back so the request carries the uppercase form.
						String keyUpperCase = keyEditText.getText().toString().toUpperCase(Locale.ENGLISH);
						if (!VerifyUtil.isIdCardNo(keyUpperCase))
						{
							Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str90), getString(R.string.sure));
							break;
						}
						else
						{
							keyEditText.setText(keyUpperCase);
						}

					}
					
					
					if(phoneEditText.length() == 0)
					{
						Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str91), getString(R.string.sure));
						break;
					} else if(phoneEditText.length() != 0)
					{
						// The phone must pass checkMobileNO. Only after all three fields pass is a
						// request chosen below.
						if (!VerifyUtil.checkMobileNO(phoneEditText.getText().toString()))
						{
							Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str126), getString(R.string.sure));
							break;
						}
					}



					// New entries are inserted. Existing ones are modified unless they would go
					// from "Y" to "N".
					if(isNew)
					{
						newReceiverItem();
					} else if(!isNew && previousState.equals("Y") && defaultState.equals("N"))
					{
						// the default receiver cannot be switched back to non-default
						Window.confirm_ex(CoachTicketReceiverInfoActivity.this, getString(R.string.title2), getString(R.string.coach_ticket_str92), getString(R.string.sure));
					} else
					{
						modifyReceiverItem();
					}
					break;
			}
		}
	}
}
