/*
 * Form for creating or editing a saved account entry of name, user id and password. onCreate
 * inflates the layout, binds views, attaches button listeners and only then loads data, so every
 * view exists before the intent is read. In edit mode the record is fetched from AccountStore by
 * the id extra and copied into the fields. Each password edit passes through an input filter and
 * then a text watcher that rates strength, recolours the progress bar and shows a padded
 * suggestion. Helper listener classes are each constructed with this activity.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarivik.mPrivacy.util.PasswordUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AccountRecord;
import com.drarivik.mPrivacy.database.AccountStore;

/**
 * 添加密码
 */
public class AddAccountActivity extends Activity implements TextWatcher
{
   
    /**
     * Mode values for the "type" intent extra; a missing extra is treated as add.
     */
    public static int TYPE_ADD = 0;

    public static int TYPE_EDIT = 1;
    
    /**
     * Record id from the "id" extra, -1 when absent; only read in edit mode.
     */
    int accountId;
    
    int accountType;
    
    EditText accountNameEdit, accountIdEdit, passwordEdit;
    
    
    private Button saveButton, cancelButton;
    
    private TextView titleView;

    private Button showPwdGuideButton;

    private TextView promptView;

    private TextView adviseView;

    private ProgressBar levelProgress;

    private TextView levelText;

    /**
     * Copied from the loaded record's icon id in edit mode, otherwise stays 0.
     */
    int accountLevel = 0;
    
    LinearLayout pwdErrorLayout;
    
    // 账户类型点击事件
    private View.OnClickListener typeItemClickListener = new AccountTypeClickListener(this);
    
    /**
     * Holds the most recently built type-selection dialog; package visibility lets other classes
     * in this package reach it.
     */
    AlertDialog typeDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.passwordmanager_addaccount);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setSoftInputMode replaces the whole mode, so this call is the one in effect: keyboard
        // hidden on entry, window panned rather than resized when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        // 初始化控件
        initViews();
        
        // 绑定事件
        bindButtons();
       
        // 加载账户数据
        loadAccountData();
    }

    // 初始化相关控件
    private void initViews()
    {
        
        titleView = (TextView)findViewById(R.id.title);
        promptView = (TextView)findViewById(R.id.tv_prompt);
        adviseView = (TextView)findViewById(R.id.txtadvisepwd);
        saveButton = (Button)findViewById(R.id.btn_Sure);
        cancelButton = (Button)findViewById(R.id.btn_Cancle);
        accountNameEdit = (EditText)findViewById(R.id.et_accountName);
        accountIdEdit = (EditText)findViewById(R.id.et_accountID);
        passwordEdit = (EditText)findViewById(R.id.et_accountPwd);
        // The filter sees each edit before it is applied and the watcher after, so the strength
        // rating always works on the filtered text.
        passwordEdit.addTextChangedListener(this);
        passwordEdit.setFilters(new InputFilter[] { new PasswordInputFilter(this) });
        levelText = (TextView)findViewById(R.id.account_level);
        levelProgress = (ProgressBar)findViewById(R.id.prog_account_level);
        pwdErrorLayout = (LinearLayout)findViewById(R.id.layout_pwd_error);
        // Starts hidden; any later password edit hides it again through onTextChanged.
        pwdErrorLayout.setVisibility(View.GONE);
        showPwdGuideButton = (Button)findViewById(R.id.btn_show_pwd_guide);
        // Level 6 shows the unknown state for the still-empty password.
        updateLevelView(6);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        pwdErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Trimmed, so input of only spaces counts as empty and shows the unknown level.
        String password = passwordEdit.getText().toString().trim();
        if (password.length() != 0)
        {

            // Strength 1 to 5 maps to level 0 to 4, e.g. strength 3 gives level 2 and a bar at 60;
            // any other strength leaves the bar and label as they were.
            switch (getPwdLevel(password))
            {

                case 1:
                {
                    updateLevelView(0);

                    break;
                }
                case 2:
                {
                    updateLevelView(1);
                    break;
                }
                case 3:
                {
                    updateLevelView(2);
                    break;
                }
                case 4:
                {
                    updateLevelView(3);
                    break;
                }
                case 5:
                {
                    updateLevelView(4);
                    break;
                }

            }
            // The suggestion is refreshed for every non-empty password, even when the strength
            // fell outside 1 to 5.
            adviseView.setText(getString(R.string.add_account_advisedpwd)
                    + PasswordUtils.padPassword(password));
        }
        else
        {
            updateLevelView(6);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // CLEAR_TOP with SINGLE_TOP returns to an existing PrivateAccountActivity in the task,
        // closing the activities above it, instead of stacking a new copy.
        Intent intent = new Intent(this, PrivateAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        super.onBackPressed();
    }
    
    private static int getPwdLevel(String pwd)
    {
        return PasswordUtils.getStrength(pwd);
    }
    
    /**
     * 显示账户类型选择列表对话框
     */
    public final void showAccountTypeDialog()
    {

        // A new dialog is built on each call, and all five type rows share the one listener object
        // held in typeItemClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.add_account_choice_account_name); // 设置对话框的标题
        View outerFrame = LayoutInflater.from(this).inflate(
                R.layout.dlg_choose_accout_type_list, null);

        outerFrame.findViewById(R.id.div_account_type_0).setOnClickListener(typeItemClickListener);
        outerFrame.findViewById(R.id.div_account_type_1).setOnClickListener(typeItemClickListener);
        outerFrame.findViewById(R.id.div_account_type_2).setOnClickListener(typeItemClickListener);
        outerFrame.findViewById(R.id.div_account_type_3).setOnClickListener(typeItemClickListener);
        outerFrame.findViewById(R.id.div_account_type_4).setOnClickListener(typeItemClickListener);
        builder.setView(outerFrame);
        typeDialog = builder.create();
        if (!typeDialog.isShowing())
        {
            typeDialog.show();
        }
       
    }
    
    private void bindButtons()
    {
        // Four buttons get four listener objects, each constructed with this activity; saveButton,
        // cancelButton and showPwdGuideButton must already be bound by initViews.
        Button addaccount_btn = (Button)findViewById(R.id.addaccount_btn);
        addaccount_btn.setOnClickListener(new ChooseAccountTypeClickListener(this));
        
        saveButton.setOnClickListener(new SaveAccountClickListener(this));
        
        cancelButton.setOnClickListener(new OpenPrivateAccountListener(this));
        
        showPwdGuideButton.setOnClickListener(new AccountInfoClickListener(this));
    }
    
    /**
     * 更新安全等级视图 安全等级从0到4<br>
     * 传入6时显示未知等级，其他值不更新视图<br>
     * 
     * @param level
     *            安全等级
     */
    private void updateLevelView(int level)
    {
        // Bounds are read before the drawable is swapped and copied onto the new one, so the bar
        // keeps its size when its drawable changes.
        Rect bounds = levelProgress.getProgressDrawable().getBounds();
        if (level == 0)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.pwd_security_progressbar_0);
            levelProgress.setProgressDrawable(drawable);
            levelProgress.getProgressDrawable().setBounds(bounds);
            levelProgress.setProgress(0);
            // (level + 1) * 100 / 5 gives 20, 40, 60 and 80 for levels 0 to 3; level 4 sets 100
            // directly and level 6 leaves the bar at 0.
            levelProgress.setProgress((level + 1) * 100 / 5);
            levelText.setText(R.string.add_account_pwd_level_dangerous);
        }
        else if (level == 1)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.pwd_security_progressbar_1);
            levelProgress.setProgressDrawable(drawable);
            levelProgress.getProgressDrawable().setBounds(bounds);
            levelProgress.setProgress(0);
            levelProgress.setProgress((level + 1) * 100 / 5);
            levelText.setText(R.string.add_account_pwd_level_risky);
        }
        else if (level == 2)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.pwd_security_progressbar_2);
            levelProgress.setProgressDrawable(drawable);
            levelProgress.getProgressDrawable().setBounds(bounds);
            levelProgress.setProgress(0);
            levelProgress.setProgress((level + 1) * 100 / 5);
            levelText.setText(R.string.add_account_pwd_level_normal);
        }
        else if (level == 3)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.pwd_security_progressbar_3);
            levelProgress.setProgressDrawable(drawable);
            levelProgress.getProgressDrawable().setBounds(bounds);
            levelProgress.setProgress(0);
            levelProgress.setProgress((level + 1) * 100 / 5);
            levelText.setText(R.string.add_account_pwd_level_safe);
        }
        else if (level == 4)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.pwd_security_progressbar_4);
            levelProgress.setProgressDrawable(drawable);
            levelProgress.getProgressDrawable().setBounds(bounds);
            levelProgress.setProgress(0);
            levelProgress.setProgress(100);
            levelText.setText(R.string.add_account_pwd_level_perfect);
        }
        else if (level == 6)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.pwd_security_progressbar_4);
            levelProgress.setProgressDrawable(drawable);
            levelProgress.getProgressDrawable().setBounds(bounds);
            levelProgress.setProgress(0);
            levelText.setText(R.string.add_account_pwd_level_unknow);
        }
    }
    
    private void loadAccountData()
    {
        // 获取数据
        Intent intent = getIntent();
        accountType = intent.getIntExtra("type", TYPE_ADD);
        // Every field is cleared first; clearing the password fires the watcher and resets the
        // strength view to unknown.
        accountNameEdit.setText("");
        accountIdEdit.setText("");
        passwordEdit.setText("");
        promptView.setVisibility(View.VISIBLE);
        // 判断是否为编辑模式
        if (TYPE_EDIT == accountType)
        {
            accountId = intent.getIntExtra("id", -1);
            // 新建账号库操作对象
            AccountStore store = new AccountStore();
            // The store is closed after this lookup whether or not a record was found.
            AccountRecord record = store.getAccount(accountId);
            // A missing record leaves the form in its add appearance with empty fields, while
            // accountType stays TYPE_EDIT.
            if (record != null)
            {
                accountNameEdit.setText(record.getTitle());
                accountNameEdit.setSelection(accountNameEdit.getText().toString().length());
                accountIdEdit.setText(record.getUserId());
                // Setting the password fires the watcher, so the strength bar and suggestion
                // reflect the stored password.
                passwordEdit.setText(record.getPassword());
                accountLevel = record.getIconId();
                titleView.setText(R.string.editAccount);
                promptView.setVisibility(View.GONE);
                saveButton.setText(R.string.add_account_save);
            }
            // 关闭账号库
            store.close();
        }

    }

    /**
     * Places the cursor after the last character of the account name, so typing continues at its
     * end.
     */
    void onAccountTypeChanged()
    {
        accountNameEdit.setSelection(accountNameEdit.getText().length());
    }
}
