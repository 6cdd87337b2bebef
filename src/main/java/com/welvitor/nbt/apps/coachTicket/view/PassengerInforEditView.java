/*
 * Lets the user build and edit a list of passengers with a form containing name, ID card, and a
 * ticket type picked from a wheel dialog. On OK the form is validated and then either appends a
 * row to recordLayout or rewrites the row whose index is in the OK button's tag, where 255 means
 * adding. Each row's edit button tag carries its PassengerInfoObj, and the counting, export and
 * re-indexing methods read rows back through that tag. After each add, edit or delete, the ticket
 * counts go to onTicketCostUpdateListener, which must therefore be set first.
 */
package com.welvitor.nbt.apps.coachTicket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.fragment.onTicketCostUpdateListener;
import com.welvitor.nbt.apps.view.EditTextBlueWithDel;
import com.welvitor.nbt.apps.view.EditTextWithDelInterface;
import com.welvitor.nbt.apps.view.date.MyWheelViewDialog;
import com.welvitor.nbt.apps.view.date.OnMyWheelViewDialogChangedListener;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.obj.PassengerInfoObj;

import java.util.ArrayList;
import java.util.Locale;

public class PassengerInforEditView extends LinearLayout implements View.OnClickListener, EditTextWithDelInterface,OnMyWheelViewDialogChangedListener {
	private Context context;
	
	private LinearLayout recordLayout; // 乘车人记录LinearLayout
	private LinearLayout editLayout; // 乘车人编辑LinearLayout
	private EditTextBlueWithDel nameEdit; //乘车人姓名
	private EditTextBlueWithDel cardEdit; //乘车人证件

	private Button sureBtn;
	private TextView ticketTypeTextView; // 票种
	
	private MyWheelViewDialog<String> ticketTypeDialog;//票种dialog
	
	private onTicketCostUpdateListener ticketCostUpdateListener;
	
	// 0-全票    1-半票   2-成人带小孩
	private String ADULT_TICKET_TYPE = "0";//全票
	private String HALF_TICKET_TYPE = "1";//半票
	private String ADULT_CHILD_TICKET_TYPE = "2";//成人带小孩
	/**
	 * Does not inflate the layout or set context, so every field stays null. The methods here that
	 * use those fields need the two-argument constructor.
	 */
	public PassengerInforEditView(Context context) {
		super(context);
	}

	public PassengerInforEditView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.coach_ticket_passenger_info_edit_layout, this, true);

		recordLayout = (LinearLayout) view.findViewById(R.id.passenger_record_linearlayout);
		editLayout = (LinearLayout) view.findViewById(R.id.passenger_edit_linearLayout);
		// 设置tag的作用：区别点击了编辑按钮还是点击“添加乘车人”按钮
		editLayout.setTag(true);
		
		// 票种
		ticketTypeTextView = (TextView) view.findViewById(R.id.ticket_type_textview);
		
		// 乘车人姓名
		nameEdit = (EditTextBlueWithDel) findViewById(R.id.passenger_name_edit);
		nameEdit.setEditTextAttribute(null, 15, context.getResources().getColor(R.color.gray), R.string.coach_ticket_str155, 96);
		nameEdit.setOnTextChangedListener(this);
		
		// 证件号
		cardEdit = (EditTextBlueWithDel) findViewById(R.id.passenger_card_edit);
		cardEdit.setEditTextAttribute(null, 15, context.getResources().getColor(R.color.gray), 0, 144);
		cardEdit.setOnTextChangedListener(this);
		
		// 点击“票种”选择按钮，弹出选择票种的对话框
		view.findViewById(R.id.ticket_type_selection_btn).setOnClickListener(this);

		// 保存按钮
		sureBtn = (Button) view.findViewById(R.id.passenger_ok_btn);
		// The OK button's tag holds the index of the row being edited, or 255 when the form adds a
		// new passenger. The passenger_ok_btn case passes this tag straight to
		// savePassengerRecord.
		sureBtn.setOnClickListener(this);
		// 设置默认的tag
		sureBtn.setTag(255);
		
		// 取消按钮
		view.findViewById(R.id.passenger_cancel_btn).setOnClickListener(this);
		
	}

	/**
	 * Like the one-argument constructor, this leaves the layout uninflated and the fields null.
	 */
	public PassengerInforEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置票价更新监听器
	 */
	public void setTicketCostUpdateListener(onTicketCostUpdateListener listener){
		this.ticketCostUpdateListener = listener;
	}

	// 显示编辑乘车人界面
	public void showPassengerEditLayout() {
		// Resetting the tag to 255 puts the form back in add mode; setPassengerEditInfo can then
		// replace it with a row index.
		editLayout.setVisibility(View.VISIBLE);
		editLayout.setTag(true);
		sureBtn.setTag(255);
	}

	// 隐藏编辑乘车人界面
	public void hidePassengerEditLayout() {
		editLayout.setVisibility(View.GONE);
		editLayout.setTag(false);
	}
	
	/**
	 * 获取获取乘车人编辑view状态
	 * @return true-显示    false-取消
	 */
	public boolean getPassengerEditState(){
		// Returns the flag kept in editLayout's tag. It is true after construction or
		// showPassengerEditLayout and false after hidePassengerEditLayout.
		boolean flag = (Boolean) editLayout.getTag();
		return flag;
	}
	
	/**
	 * 设置乘车人编辑界面的内容
	 * @param passengerInfoObj
	 */
	private void setPassengerEditInfo(PassengerInfoObj passengerInfoObj){
		// A non-null object loads the form and records its row index for editing. Null clears the
		// name and ID and returns the form to add mode.
		if(passengerInfoObj != null){
			// 票种
			showTicketType(passengerInfoObj.getTICKET_TYPE(),ticketTypeTextView);
			// 姓名
			nameEdit.setText(passengerInfoObj.getPASG_NAME());
			// 证件号
			cardEdit.setText(passengerInfoObj.getPASG_ID());
			// 为保存按钮设置tag作用：标记当前列表项
			sureBtn.setTag(passengerInfoObj.getItemIndex());
		}else{// 清空所有输入信息
			// 票种
			showTicketType(null,ticketTypeTextView);
			// 姓名
			nameEdit.setText(null);
			// 证件号
			cardEdit.setText(null);
			sureBtn.setTag(255);
			
		}
		
	}
	
	/**
	 * 获取乘车人编辑界面的内容
	 * @return
	 */
	private PassengerInfoObj getPassengerEditInfo(){
		// The ticket-type code is recovered by comparing the shown label with the three string
		// resources. An empty or unmatched label leaves the type unset.
		PassengerInfoObj passengerInfoObj = new PassengerInfoObj();
		// 证件号
		passengerInfoObj.setPASG_ID(cardEdit.getEditTextString());
		// 姓名
		passengerInfoObj.setPASG_NAME(nameEdit.getEditTextString());
		//票种
		if(context.getString(R.string.coach_ticket_str58).equals(ticketTypeTextView.getText())){//全票
			passengerInfoObj.setTICKET_TYPE(ADULT_TICKET_TYPE);
		}else if(context.getString(R.string.coach_ticket_str60).equals(ticketTypeTextView.getText())){//半票
			passengerInfoObj.setTICKET_TYPE(HALF_TICKET_TYPE);
		}else if(context.getString(R.string.coach_ticket_str156).equals(ticketTypeTextView.getText())){//成人带小孩
			passengerInfoObj.setTICKET_TYPE(ADULT_CHILD_TICKET_TYPE);
		}
		return passengerInfoObj;
	}

	/**
	 * 保存乘车人记录
	 * @param infoObj
	 * @param tag 为255则说明是添加乘车人信息，否则为被编辑的列表项
	 */
	public void savePassengerRecord(PassengerInfoObj infoObj,int tag) {
		int itemIndex;
		// Edit mode: an index that is no longer within recordLayout's children is ignored, and no
		// row is changed.
		if(tag != 255 ){//编辑乘车人信息
			itemIndex = tag; // 得到当前列表项,需要更新
			if(itemIndex < recordLayout.getChildCount()){
				View view = recordLayout.getChildAt(itemIndex);
				
				//乘车人信息部分
				LinearLayout passengerInfoLayout1 = (LinearLayout) view.findViewById(R.id.passenger_info_ll1);
				showPassengerInfo(passengerInfoLayout1, infoObj);
				// The edit button's tag is replaced with the new object, which keeps the row's item index.
				infoObj.setItemIndex(itemIndex);
				view.findViewById(R.id.passenger_edit).setTag(infoObj);
				
				//删除乘车人部分
				LinearLayout passengerDeleteLayout = (LinearLayout) view.findViewById(R.id.passenger_delete_layout);
				LinearLayout passengerInfoLayout2 = (LinearLayout) passengerDeleteLayout.findViewById(R.id.passenger_info_ll2);
				showPassengerInfo(passengerInfoLayout2, infoObj);
			}
		}else{//添加乘车人信息
			// Add mode wires tags that onClick depends on. The delete_btn and
			// passenger_delete_content_ll tags point to the row's delete panel, the delete
			// button's tag points to the whole row, and the edit button's tag holds the passenger
			// object.
			View view = LayoutInflater.from(context).inflate(R.layout.coach_ticket_passenger_info_item_layout, null);
			
			//乘车人信息部分
			LinearLayout passengerInfoLayout1 = (LinearLayout) view.findViewById(R.id.passenger_info_ll1);
			showPassengerInfo(passengerInfoLayout1, infoObj);
			view.findViewById(R.id.passenger_edit).setOnClickListener(this);
			view.findViewById(R.id.passenger_edit).setTag(infoObj);
			
			//删除乘车人部分
			LinearLayout passengerDeleteLayout = (LinearLayout) view.findViewById(R.id.passenger_delete_layout);
			LinearLayout passengerInfoLayout2 = (LinearLayout) passengerDeleteLayout.findViewById(R.id.passenger_info_ll2);
			showPassengerInfo(passengerInfoLayout2, infoObj);
			passengerInfoLayout2.findViewById(R.id.passenger_delete_content_ll).setOnClickListener(this);
			passengerInfoLayout2.findViewById(R.id.passenger_delete_content_ll).setTag(passengerDeleteLayout);
			passengerDeleteLayout.findViewById(R.id.delete).setOnClickListener(this);
			passengerDeleteLayout.findViewById(R.id.delete).setTag(view);
			// The delete panel starts hidden and appears only through delete_btn.
			passengerDeleteLayout.setVisibility(View.GONE);
			
			view.findViewById(R.id.delete_btn).setOnClickListener(this);
			view.findViewById(R.id.delete_btn).setTag(passengerDeleteLayout);
			
			recordLayout.addView(view);
			
			// The new row is appended, so with three existing rows its index is 3.
			itemIndex = recordLayout.indexOfChild(view);
			
			infoObj.setItemIndex(itemIndex);
		}
	}
	
	/**
	 * 显示乘车人信息
	 * @param view
	 * @param passengerInfo
	 */
	private void showPassengerInfo(LinearLayout view,PassengerInfoObj passengerInfo){
		// 姓名
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(passengerInfo.getPASG_NAME());
		// 票种
		TextView tickType = (TextView) view.findViewById(R.id.ticket_type);
		showTicketType(passengerInfo.getTICKET_TYPE(),tickType);
		// 证件号
		TextView passengerCard = (TextView) view.findViewById(R.id.passenger_card);
		passengerCard.setText(passengerInfo.getPASG_ID());
	}
	
	/**
	 * 显示票种
	 * @param ticketTypes
	 * @param tickType
	 */
	private void showTicketType(String ticketTypes, TextView tickType){
		if(ADULT_TICKET_TYPE.equals(ticketTypes)){// 全票
			tickType.setText(R.string.coach_ticket_str58);
		}else if(HALF_TICKET_TYPE.equals(ticketTypes)){// 半票
			tickType.setText(R.string.coach_ticket_str60);
		}else if(ADULT_CHILD_TICKET_TYPE.equals(ticketTypes)){// 成人带小孩
			tickType.setText(R.string.coach_ticket_str156);
		}
	}
	
	// 隐藏所有删除窗口
	private void deleteAllPassengerDelteView() {
		// Hides every row's delete panel so that delete_btn can then show just one.
		int childCount = recordLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View rView = recordLayout.getChildAt(i);
			LinearLayout deleteLayout = (LinearLayout) rView.findViewById(R.id.passenger_delete_layout);
			if (deleteLayout.getVisibility() == VISIBLE) {
				deleteLayout.setVisibility(GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passenger_delete_content_ll:// 点击删除块中的乘车人信息，隐藏删除块
			View deleteView = (View) v.getTag();
			deleteView.setVisibility(View.GONE);// 隐藏删除块
			break;
		case R.id.delete_btn:// 弹出删除按钮
			View deleteBtnView = (View) v.getTag();// 加载数据

			deleteAllPassengerDelteView();
			deleteBtnView.setVisibility(View.VISIBLE);// 显示删除块
			break;
		case R.id.delete:// 删除
			View delView = (View) v.getTag();

			// Keeps the OK button's edit index pointing at the same passenger. For example, if row
			// 4 is being edited and row 1 is deleted, the tag becomes 3. Deleting the row being
			// edited clears and hides the form, and deleting a later row leaves the tag as it is.
			int delIndex = recordLayout.indexOfChild(delView);
			int editIndex = (Integer) sureBtn.getTag();
			if(editIndex != 255){
				if(editIndex > delIndex){
					sureBtn.setTag(editIndex - 1);
				}else if(editIndex == delIndex){
					setPassengerEditInfo(null);
					hidePassengerEditLayout();
				}
			}
			// After removal, refreshPassengerRecord re-indexes every row; with rows 0, 1 and 2,
			// deleting row 1 gives the old row 2 index 1.
			recordLayout.removeView(delView);
			//当前界面被删除条目之后的乘车人对应的index应该减1
			refreshPassengerRecord();
			//重新计算票的数量及花费
			computeTicketCount();
			break;
		case R.id.passenger_ok_btn:// 保存编辑的信息
			//票种不可为空
			if (ticketTypeTextView.getText() == null || "".equals(ticketTypeTextView.getText())) {
				Window.confirm_ex(context, context.getString(R.string.title2),
						context.getString(R.string.coach_ticket_str157), context.getString(R.string.sure));
				return;
			}
			//乘车人姓名不可为空
			if (nameEdit.getEditTextString() == null || "".equals(nameEdit.getEditTextString())) {
				Window.confirm_ex(context, context.getString(R.string.title2),
						context.getString(R.string.coach_ticket_str158), context.getString(R.string.sure));
				return;
			}
			//身份证不可为空
			if (cardEdit.getEditTextString() == null || "".equals(cardEdit.getEditTextString())) {
				Window.confirm_ex(context, context.getString(R.string.title2),
						context.getString(R.string.coach_ticket_str159), context.getString(R.string.sure));
				return;
			}
			if(cardEdit.getEditTextString() != null && !"".equals(cardEdit.getEditTextString())){
				// Upper-casing uses a fixed English locale so the result does not depend on the
				// device locale. The validated ID is written back to the field before
				// getPassengerEditInfo reads it, so the saved ID is the upper-cased one.
				String id = cardEdit.getEditTextString().toUpperCase(Locale.ENGLISH);
				if(VerifyUtil.isIdCardNo(id)){
					cardEdit.setText(id);
				}else{//非法身份证提示
					Window.confirm_ex(context, context.getString(R.string.title2),
							context.getString(R.string.coach_ticket_str160), context.getString(R.string.sure));
					return ;
				}
			}
			
			hidePassengerEditLayout();// 隐藏编辑界面
			// The OK button's tag is read here, before setPassengerEditInfo(null) resets it to
			// 255.
			savePassengerRecord(getPassengerEditInfo(),(Integer) v.getTag());
			//清空界面信息
			setPassengerEditInfo(null);
			
			//重新计算票的数量及花费
			computeTicketCount();
			
			break;
		case R.id.passenger_edit:// 编辑按钮
			// showPassengerEditLayout resets the tag to 255, so it has to run before
			// setPassengerEditInfo stores this row's index. In the reverse order, saving would add
			// a new row instead of updating this one.
			PassengerInfoObj infoObj = (PassengerInfoObj) v.getTag();
			showPassengerEditLayout();
			setPassengerEditInfo(infoObj);
			break;
		case R.id.ticket_type_selection_btn:// 选择票种
			showTicketTypeDialog();
			break;

		case R.id.passenger_cancel_btn:// 取消编辑的信息
			setPassengerEditInfo(null);
			hidePassengerEditLayout();
			
			break;

		default:
			break;
		}
	}
	
	///////////票种选择对话框 start
	/**
	 * 显示票种选择对话框
	 */
	private void showTicketTypeDialog(){
		// The dialog is built once, with the three labels in the order full, half, adult with
		// child, and reused on later clicks.
		if(ticketTypeDialog == null){
			ticketTypeDialog = new MyWheelViewDialog<String>(context, this);
			ArrayList<String> tickettypes = new ArrayList<String>();
			tickettypes.add(context.getResources().getString(R.string.coach_ticket_str58));
			tickettypes.add(context.getResources().getString(R.string.coach_ticket_str60));
			tickettypes.add(context.getResources().getString(R.string.coach_ticket_str156));
			ticketTypeDialog.createWheelViewDialog(tickettypes, 5);
			
		}
		ticketTypeDialog.showWheelViewDialog(ticketTypeTextView);
	}
	
	@Override
	public <T> void setSelectedItem(T object) {
		// A null selection, or the text "null", falls back to the full-ticket label.
		if(object == null || "null".equals(object)){
			ticketTypeTextView.setText(context.getResources().getString(R.string.coach_ticket_str58));
		}else{
			ticketTypeTextView.setText((CharSequence) object);
		}
		
		// Builds the change in ticket counts for the one chosen type. A full ticket gives (1,0,0),
		// adult with child gives (1,1,0), and half gives (0,0,1).
		int ticketCount = 0;//剩余可选择的车票总数量
		int childTicketCount = 0;//剩余可选择的儿童票总数量
		int halfTicketCount = 0;//剩余可选择的半票总数量
		
		CharSequence type = ticketTypeTextView.getText();// 选中的票种文字
		if(context.getString(R.string.coach_ticket_str58).equals(type)){// 全票
			ticketCount++;
		}else if(context.getString(R.string.coach_ticket_str60).equals(type)){// 半票
			halfTicketCount++;
		}else if(context.getString(R.string.coach_ticket_str156).equals(type)){// 成人带小孩
			ticketCount++;
			childTicketCount++;
		}
		
		// Here the arguments go full, child, half, but ticketCostUpdate takes full, half, child. A
		// false result clears the label, so the OK check then rejects the form.
		boolean flag = ticketCostUpdateListener.getTicketRemainState(ticketCount, childTicketCount, halfTicketCount);
		//如果flag为真，说明，object是要进行选中的。否则，显示为空
		if(!flag){
			ticketTypeTextView.setText(null);
		}
		
	}
	///////////票种选择对话框 end

	
	/**
	 * 重新计算，并处理票的数量及花费
	 */
	private void computeTicketCount(){
		// Totals every row from the passenger object in its edit button's tag. An adult-with-child
		// passenger counts as one full ticket and one child ticket.
		int ticketCount = 0;//车票总数量
		int childTicketCount = 0;//儿童票总数量
		int halfTicketCount = 0;//半票总数量
		
		PassengerInfoObj infoObj;
		View v ;
		int childCount = recordLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			v = recordLayout.getChildAt(i);
			// The row layout's passenger_edit view has to be a Button for this cast to work.
			Button passengerEditButton = (Button) v.findViewById(R.id.passenger_edit);
			//编辑按钮的tag中保存着乘车人信息
			infoObj = (PassengerInfoObj) passengerEditButton.getTag();
			if(ADULT_TICKET_TYPE.equals(infoObj.getTICKET_TYPE())){// 全票
				ticketCount++;
			}else if(HALF_TICKET_TYPE.equals(infoObj.getTICKET_TYPE())){// 半票
				halfTicketCount++;
			}else if(ADULT_CHILD_TICKET_TYPE.equals(infoObj.getTICKET_TYPE())){// 成人带小孩
				ticketCount++;
				childTicketCount++;
			}
		}
		
		// Argument order is full, half, child.
		ticketCostUpdateListener.ticketCostUpdate(ticketCount, halfTicketCount, childTicketCount);
	}
	
	/**
	 * 得到乘车人姓名及证件信息
	 * @return
	 */
	public ArrayList<String> getPassengerIdsAndNames(){
		// Returns two strings: comma-joined names, and comma-joined IDs each followed by "=" and
		// the type code. For rows A with ID X as full and B with ID Y as half, the result is "A,B"
		// and "X=0,Y=1", the format PassengerInfoView parses.
		PassengerInfoObj infoObj;
		int count = recordLayout.getChildCount();
		View v;
		StringBuilder Names = new StringBuilder();
		StringBuilder Idcards = new StringBuilder();
		ArrayList<String> passengerList = new ArrayList<String>();
		for(int i = 0;i<count ; i++){
			v = recordLayout.getChildAt(i);
			//编辑按钮
			Button passengerEditButton = (Button) v.findViewById(R.id.passenger_edit);
			//编辑按钮的tag中保存着乘车人信息
			infoObj = (PassengerInfoObj) passengerEditButton.getTag();
			// A null ID or name is left out of its list, and the other list keeps that entry.
			if(infoObj.getPASG_ID() != null){//生成证件信息
				if(Idcards.length() == 0 ){
					Idcards.append(infoObj.getPASG_ID());
				}else{
					Idcards.append(","+infoObj.getPASG_ID());
				}
			}
			if(infoObj.getPASG_NAME() != null){//生成乘车人姓名信息
				if(Names.length() == 0){
					Names.append(infoObj.getPASG_NAME());
				}else{
					Names.append(","+infoObj.getPASG_NAME());
				}
			}
			//拼接票种信息信息
			if(ADULT_TICKET_TYPE.equals(infoObj.getTICKET_TYPE())){// 全票
				Idcards.append("="+ADULT_TICKET_TYPE);
			}else if(HALF_TICKET_TYPE.equals(infoObj.getTICKET_TYPE())){// 半票
				Idcards.append("="+HALF_TICKET_TYPE);
			}else if(ADULT_CHILD_TICKET_TYPE.equals(infoObj.getTICKET_TYPE())){// 成人带小孩
				Idcards.append("="+ADULT_CHILD_TICKET_TYPE);
			}
		}
		passengerList.add(Names.toString());
		passengerList.add(Idcards.toString());
		return passengerList;
	}
	
	/**
	 * 刷新乘车人集合
	 */
	private void refreshPassengerRecord(){
		// Resets each stored itemIndex to the row's current position. Rows whose edit tag is null
		// are skipped.
		PassengerInfoObj infoObj;
		int count = recordLayout.getChildCount();
		View v ;
		Button passengerEditButton; 
		for(int i = 0; i < count; i++){
			v = recordLayout.getChildAt(i);
			passengerEditButton = (Button) v.findViewById(R.id.passenger_edit);
			infoObj = (PassengerInfoObj) passengerEditButton.getTag();
			if(infoObj!=null){
				infoObj.setItemIndex(i);
			}
		}
	}

	/**
	 * Required by the text-change interface; nothing here reacts to typing.
	 */
	@Override
	public void onTextChanged() {
		
	}

	@Override
	public void onAfterChanged(String afterText) {
		
	}
	
}
