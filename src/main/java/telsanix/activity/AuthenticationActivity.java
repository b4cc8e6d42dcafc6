/*
 * Registers the user's phone. The country code and local number typed here are checked by length
 * and sent through CodeRequestTask with a password argument of "call" or "1"; the SMS path first
 * asks in a confirm dialog, which is given the string "null". Once a four-character code is
 * entered, redyOnClick stores phone, region and code through app.saveSetting, starts
 * OrderCreateThread and closes the screen. app.phone is shared state that requestCode and
 * estParolOnClick overwrite. Back and exit are refused while compulsory_registration is "1" and
 * the phone or pinCode is empty.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.ProgressKeyListener;
import unnamed.ConfirmClickListener;
import unnamed.ConfirmCancelListener;
import unnamed.MessageOkListener;
import unnamed.ExitConfirmListener;
import unnamed.ExitCancelListener;
import unnamed.OrderCreateThread;
import unnamed.CodeRequestTask;

import telsanix.personal.R;
import telsanix.personal.myApp;

public class AuthenticationActivity extends Activity{
	
	public Handler handler = new Handler();
	public myApp app;
	/**
	 * Set in onCreate to the most recently created screen.
	 */
	public static AuthenticationActivity instance;
	public EditText codeField;
	public TextView labelView;
	public TextView statusView;
	EditText phoneField;
	private EditText countryCodeField;
	private Button passwordButton;
	/**
	 * Local part of the number as last read from the phone field; estParolOnClick stores the full
	 * number with "+" and code here instead.
	 */
	String phoneNumber = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.auth_activity);
        
        app = (myApp)this.getApplication();
      
        instance = this;
        // Restored alone after the process ended, there is no form and so no settings store:
        // the screen closes and the form below it opens again.
        if(app.lunchScreen == null){
        	finish();
        	return;
        }

        codeField = (EditText)findViewById(R.id.codeTextView);
        
        phoneField = (EditText)findViewById(R.id.phoneTextView);
        
        passwordButton = (Button)findViewById(R.id.sluhat_parol);
        
        
        // The call-for-password button is hidden when phone_disp is empty.
        if(app.lunchScreen.getValue("phone_disp").equals("")){
        	passwordButton.setVisibility(View.GONE);
        }
        else{
        	passwordButton.setVisibility(View.VISIBLE);
        }
        
        labelView = (TextView)findViewById(R.id.LabelTextView);
        
        statusView = (TextView)findViewById(R.id.statusTextView); 
        
        countryCodeField = (EditText)findViewById(R.id.stranaEditText);

        // The stored real country code wins over kod_strani, and the field shows it without "+".
        // Example: kod_strani_real "+7" gives field text "7".
        String kod_strani = app.lunchScreen.getValue("kod_strani");
        String kod_strani_real = app.lunchScreen.getValue("kod_strani_real");
        
        if(kod_strani_real.equals("")){
        	kod_strani_real = kod_strani;
        }
                
        kod_strani = kod_strani_real;
        
        kod_strani = kod_strani.replace("+", "");
        countryCodeField.setText(kod_strani);


        if(!app.phone.equals("")){
        	String phoneNum = app.phone;
        	
        	// Prefill with the local part: app.phone "+79001234567" and code "+7" give
        	// "9001234567". replace removes every occurrence of the code, not only the leading
        	// one.
        	if(phoneNum.startsWith(kod_strani_real)){
        		phoneField.setText(phoneNum.replace(kod_strani_real, ""));
        	}
        }
        
        updateExitButton();
    }
    
    public final void updateExitButton() {
		// While registration is compulsory and approw is empty, the exit button gets the exit
		// label; otherwise it keeps its layout text.
		if((app.lunchScreen.getValue("compulsory_registration").equals("1"))&&(app.lunchScreen.getValue("approw").equals(""))){
			String exit = getResources().getString(R.string.exit);
			Button buttonExit = (Button)findViewById(R.id.buttonExit);
			buttonExit.setText(exit);
		}
	}

	@Override
    public void onResume() 
	{
      super.onResume();
    } 
		
	/**
	 * Builds a progress dialog that back cannot cancel, with keys going to ProgressKeyListener,
	 * and shows it before returning it.
	 */
	public final ProgressDialog showProgress(String title) {
		ProgressDialog dlg = new ProgressDialog(this);
		dlg.setMessage(title);
		dlg.setCancelable(false);
		dlg.onBackPressed();
		dlg.setOnKeyListener(new ProgressKeyListener(this));
        dlg.show();
		return dlg;
	}
	
	/**
	 * Returns true only when a CodeRequestTask was created. A country code under three digits
	 * needs a ten-digit number; a three-digit code needs a nine-digit one. Example: "7" and
	 * "9001234567" give app.phone "+79001234567" and true; "375" and "291234567" also pass.
	 */
	public final boolean requestCode(String password){		

		TextView tvPhoneNumber = (TextView)findViewById(R.id.phoneTextView);
		if (tvPhoneNumber != null) {
			phoneNumber = tvPhoneNumber.getText().toString();
		}
		
		String kod = countryCodeField.getText().toString();
		// app.phone is set before validation, so a rejected number still replaces it.
		app.phone = "+"+kod+phoneNumber;
        
        boolean requestStarted = false;
        
		// A code of four or more digits matches no branch and returns false with no message.
		if (kod.equals("")) {
			showMessageDialog(getResources().getString(R.string.enter_error), getResources().getString(R.string.country_code_should_not_be_empty));
        	requestStarted = false;
        }
		else 	
		if((kod.length() < 3 && phoneNumber.length() == 10) || 
		   (kod.length() == 3 && phoneNumber.length() == 9)) {
			new CodeRequestTask(app, app.phone, password);
			requestStarted = true;
		}
		else if(kod.length() < 3 && phoneNumber.length() != 10){
			showMessageDialog(getResources().getString(R.string.enter_error), getResources().getString(R.string.number_should10));
			requestStarted = false;
		}
		else if(kod.length() == 3 && phoneNumber.length() != 9){
			showMessageDialog(getResources().getString(R.string.enter_error), getResources().getString(R.string.number_should9));
			requestStarted = false;
		}	
		
        return requestStarted;
	}
    
	
    /**
     * The positive button hands password to ConfirmClickListener; the dialog cannot be dismissed
     * with back.
     */
    private void showConfirmDialog(String title, String message, final String password) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AuthenticationActivity.this);
    	String yes = getResources().getString(R.string.request);
        builder.setTitle(title)
                .setMessage(message)
				.setCancelable(false)
                .setPositiveButton(yes, new ConfirmClickListener(this, password));

        String not = getResources().getString(R.string.not);
        builder.setNegativeButton(not, new ConfirmCancelListener(this));

        builder.setInverseBackgroundForced(true);
        
        builder.create().show();        

    }

    public final void showMessageDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AuthenticationActivity.this);
    	String yes = getResources().getString(R.string.yes);
        builder.setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(yes, new MessageOkListener(this));
        builder.create().show();
    }


    
    public void sluhatOnClick(View v) {
    	
        // A rejected number shows the specific dialog from requestCode and then this generic one;
        // a code of four or more digits shows only this one.
        boolean isCodeRequested = requestCode("call");
        if (!isCodeRequested) {
            showMessageDialog(getResources().getString(R.string.error), "Не удалось отправить запрос на пароль");
        }
	}
    
    public void estParolOnClick(View v){
    	
		TextView tvPhoneNumber = (TextView)findViewById(R.id.phoneTextView);
		
		String kod = countryCodeField.getText().toString();
		kod = "+"+kod;
		phoneNumber = tvPhoneNumber.getText().toString();
		phoneNumber = kod+phoneNumber;
		// Accepts "+" followed by 11 to 13 digits, code included, without requestCode's per-code
		// length rules. Example: code "8" and "9001234567" give "+89001234567", which has 11
		// digits, passes and becomes "+79001234567".
		if (phoneNumber.matches("^\\+[0-9]{11,13}$")) {
		
			if(String.valueOf(phoneNumber).startsWith("+8")){
				phoneNumber = phoneNumber.replace("+8", "+7");
			}
			app.phone = phoneNumber;
			// "1" is the password argument for this path.
			new CodeRequestTask(app, app.phone, "1");
		}
		else{
			String wrong = getResources().getString(R.string.enter_error);
			String wrong_format = getResources().getString(R.string.wrong_format);
			String nomer = getResources().getString(R.string.nomer);
			showMessageDialog(wrong, nomer+" "+phoneNumber+" "+wrong_format);
		}
    }
    
    /**
     * Applies the same length rules as requestCode but asks for confirmation first. Nothing
     * happens for a code of four or more digits.
     */
    public void confirmNumberOnClick(View v){
    	phoneNumber = ((TextView)findViewById(R.id.phoneTextView)).getText().toString();
    	String kod = ((EditText)findViewById(R.id.stranaEditText)).getText().toString();
    	if(kod.length() < 3 && phoneNumber.length() == 10){
			String zapros = getResources().getString(R.string.request_cod_confirm);
			String phone = getResources().getString(R.string.on_phone);
			String sms = getResources().getString(R.string.sms_with_code);
			showConfirmDialog(zapros, phone+" +"+kod+phoneNumber+" "+sms, "null");
    		}else if(kod.length() == 3 && phoneNumber.length() == 9){
    			String zapros = getResources().getString(R.string.request_cod_confirm);
    			String phone = getResources().getString(R.string.on_phone);
    			String sms = getResources().getString(R.string.sms_with_code);
    			showConfirmDialog(zapros, phone+" +"+kod+phoneNumber+" "+sms, "null");
    		}else if(kod.length() < 3 && phoneNumber.length() != 10){
    			showMessageDialog(getResources().getString(R.string.enter_error), getResources().getString(R.string.number_should10));
    		}else if(kod.length() == 3 && phoneNumber.length() != 9){
    			showMessageDialog(getResources().getString(R.string.enter_error), getResources().getString(R.string.number_should9));
    		}    	
    }   
    
    @Override
    public void onBackPressed() 
    {
    	// Back is refused with a message while registration is compulsory and the phone or PIN is
    	// missing.
    	if((app.lunchScreen.getValue("compulsory_registration").equals("1"))&&((app.phone.equals(""))||(app.pinCode.equals("")))){
    	String message = getResources().getString(R.string.message);
    	String text = getResources().getString(R.string.set_registration_text);
	    showMessageDialog(message, text);
    	}
    	else{
			// pressBack is stored as 1 before the screen closes.
			app.lunchScreen.putInt("pressBack",1);
    	super.onBackPressed(); //вызываем обработчик
    	}
    }
    
    public void buttonExitOnClick(View v) 
    {
    	// Here the refusal is a yes/no exit dialog handled by the exit listeners instead of a
    	// plain message.
    	if((app.lunchScreen.getValue("compulsory_registration").equals("1"))&&((app.phone.equals(""))||(app.pinCode.equals("")))){
    	String text1 = getResources().getString(R.string.exit);
    	String text = getResources().getString(R.string.mes_exit);
    	AlertDialog.Builder builder = new AlertDialog.Builder(AuthenticationActivity.this);
    	String yes = getResources().getString(R.string.yes);
    	String not = getResources().getString(R.string.not);
                    builder.setTitle(text1)
                .setMessage(text)
				.setCancelable(false)
                .setPositiveButton(yes, new ExitConfirmListener(this))
                .setNegativeButton(not, new ExitCancelListener(this));
                    builder.create().show();
    	}
    	else{
			app.lunchScreen.putInt("pressBack",1);
    	    super.onBackPressed(); //вызываем обработчик
    	}
    }
    
    public void redyOnClick(View v){
    	codeField = (EditText)findViewById(R.id.codeTextView);
    	
    	// length counts the untrimmed text, so surrounding spaces count toward the four
    	// characters; the code that is saved is trimmed.
    	if(codeField.length() == 4){
    	
    		String code = codeField.getText().toString().trim();

				app.pinCode = code;

                // The settings store is reset first. The country code, with "+" added back, is put
                // after that, and then the phone and code are saved.
                app.lunchScreen.reset();
                String kod_strany_real = countryCodeField.getText().toString();
                kod_strany_real = "+"+kod_strany_real;
                app.lunchScreen.putValue("kod_strani_real",kod_strany_real);            
    		     app.saveSetting("phone", app.regionName, app.phone, code);
    		 
    	
			new OrderCreateThread(app, false);
    	finish();

    	}
    	else if(codeField.length() == 0){
    		showMessageDialog(getResources().getString(R.string.error), getResources().getString(R.string.cod_empty));
	}
    	else if(codeField.length() != 4){
        	showMessageDialog(getResources().getString(R.string.error), getResources().getString(R.string.cod_wrong));
    	}
    }

 }
