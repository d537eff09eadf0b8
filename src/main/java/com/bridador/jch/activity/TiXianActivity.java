/*
 * Handles a cash withdrawal. On start it registers with EventBus, then loads the user's balance
 * and bank cards, and selects the first card. The user can pick another card in a chooser screen
 * that returns its choice through onActivityResult. After entering an amount and withdrawal
 * password, the user requests an SMS code, which starts a 60-second countdown on a background
 * thread; each tick is posted to a main-thread Handler that updates the code button. Submitting
 * runs checkInput and then the withdraw request, and a confirmed withdrawal returns result 1 and
 * closes the screen. onDestroy stops the countdown, drops pending ticks and unregisters from
 * EventBus.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.TiXianEntity;
import com.bridador.jch.network.request.TiXianRequest;
import com.bridador.jch.network.request.TiXianSendCodeRequest;
import com.bridador.jch.network.request.WithdDrawRequest;
import com.bridador.jch.network.response.TiXianResponse;
import com.bridador.jch.network.response.TiXianSendCodeResponse;
import com.bridador.jch.network.response.WithdDrawResponse;
import com.bridador.jch.utils.CashierInputFilter;
import com.bridador.jch.utils.NetEvent;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.PopEnterPassword;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.List;

public class TiXianActivity extends BaseActivity implements View.OnClickListener, PopEnterPassword.PopPassword {

    private RelativeLayout bank_layout, layout;
    private TextView bank_name, phone, tixian_max, context, codeButton;
    private EditText mCodeEdt;
    private EditText edit, tixian_password;
    private Button button;
    /**
     * True tells the countdown thread to stop at its next tick. It is volatile so the value
     * written on the main thread in onDestroy is seen by that thread.
     */
    private volatile boolean isCodeThreadRunning = false;
    private String password;
    PopEnterPassword popEnterPassword;
    List<TiXianEntity.CardsBean> bankCardList;
    /**
     * Id of the card the withdrawal goes to, kept as text. It stays null until a card is loaded or
     * chosen.
     */
    private String bankCardID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initTitle("提现");
        findViewById();
        initClick();
        loadData();
    }

    private void loadData() {
        TiXianRequest request = new TiXianRequest(new Response.Listener<TiXianResponse>() {
            @Override
            public void onResponse(TiXianResponse response) {
                if (response.getStatus() == 0) {
                    tixian_max.setText("" + response.getData().getBalance());
                    // The first card is selected by default. With no cards, bankCardID stays null
                    // and checkInput refuses to submit.
                    if (response.getData().getCards().size() != 0) {
                        bank_name.setText(response.getData().getCards().get(0).getBank());
                        bankCardList = response.getData().getCards();
                        String cardNum = bankCardList.get(0).getCardNum();
                        // Shows the last four characters of the card number, so it assumes the
                        // number has at least four; substring throws on anything shorter.
                        context.setText("(尾号" + cardNum.substring(cardNum.length() - 4, cardNum.length()) + "储蓄卡)");
                        bankCardID = String.valueOf(response.getData().getCards().get(0).getCardId());
                    }
                }
            }
        }, this);
        // Unlike the labour-cost screens, this reads the user id without a null check, so it needs
        // a logged-in user.
        request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
        WebUtils.doPost(request);
    }

    @Override
    public void findViewById() {
        bank_layout = (RelativeLayout) findViewById(R.id.bank_layout);
        layout = (RelativeLayout) findViewById(R.id.layout);
        phone = (TextView) findViewById(R.id.phone);
        String str = MyApplication.getInstance().getUserInfo().getPhonenumber();
        // Masks the middle four of eleven digits. For example, "12345678901" is shown as
        // "123****8901"; text with no run of eleven digits is shown unchanged.
        phone.setText(str.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        tixian_max = (TextView) findViewById(R.id.tixian_max);
        bank_name = (TextView) findViewById(R.id.bank_name);
        context = (TextView) findViewById(R.id.context);
        mCodeEdt = (EditText) findViewById(R.id.code);
        tixian_password = (EditText) findViewById(R.id.tixian_password);
        tixian_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edit = (EditText) findViewById(R.id.money);
        codeButton = (TextView) findViewById(R.id.get_verification_code_btn);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button is enabled only while the amount field has text. The watcher
                // can only fire on later edits, after button has been assigned below.
                if (s.toString().equals("")) {
                    button.setBackgroundResource(R.drawable.button_gray_select);
                    button.setEnabled(false);
                } else {
                    button.setBackgroundResource(R.drawable.corners_blue_button);
                    button.setEnabled(true);
                }
            }
        });
        // setFilters replaces any filters already on the field, so CashierInputFilter alone
        // decides which amount text is accepted.
        InputFilter[] filters = {new CashierInputFilter()};
        edit.setFilters(filters);
        button = (Button) findViewById(R.id.button);
        bank_layout.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void initClick() {
        codeButton.setOnClickListener(this);
    }

    /**
     * 显示输入密码数字键盘
     */
    public void showPayKeyBoard() {
        // The popup is given the amount text. Its entered password comes back through the password
        // callback.
        popEnterPassword = new PopEnterPassword(TiXianActivity.this, TiXianActivity.this, edit.getText().toString());
        popEnterPassword.showAtLocation((View) findViewById(R.id.layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_layout:
                // The card chooser gets the cards and the chosen card's id; the card picked there
                // comes back in onActivityResult (request 0, result 0).
                if (bankCardList != null) {
                    Bundle bundle = new Bundle();
                    // The card list is passed as a Serializable in a bundle, so its implementation
                    // class must be serializable. Nothing is opened until the card list has
                    // loaded.
                    bundle.putSerializable("list", (Serializable) bankCardList);
                    startActivityForResult(new Intent(this, TiXianBankCardActivity.class)
                            .putExtra("bundle", bundle).putExtra("bankCardID", bankCardID), 0);
                }
                break;
            case R.id.button:
                if (checkInput()) {
                    TiXian();

                }
                break;
            case R.id.get_verification_code_btn:
                // A code can only be requested once an amount and a password have been entered,
                // because the password is sent along with the code request.
                if (edit.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入提现金额！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (tixian_password.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入提现密码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                doGetVerificationCode();
                break;
        }
    }


    private void TiXian() {
        WithdDrawRequest request = new WithdDrawRequest(new Response.Listener<WithdDrawResponse>() {
            @Override
            public void onResponse(WithdDrawResponse response) {
                if (response.getStatus() == 0) {
                    if (response.isData()) {
                        // Result 1 tells the calling screen that a withdrawal was made. The
                        // activity closes only when the status is 0 and data is true.
                        setResult(1);
                        finish();
                    }
                }
                // The server's message is shown on success and on failure alike.
                Toast.makeText(TiXianActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, this);
        request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
        request.setPassword(tixian_password.getText().toString());
        request.setCode(mCodeEdt.getText().toString());
        request.setAmount(edit.getText().toString());
        request.setCardId(bankCardID);
        WebUtils.doPost(request);
    }

    public void doGetVerificationCode() {
        validateCode();
    }

    private void validateCode() {
        TiXianSendCodeRequest request = new TiXianSendCodeRequest(new Response.Listener<TiXianSendCodeResponse>() {
            @Override
            public void onResponse(TiXianSendCodeResponse response) {
                // The countdown before a resend starts once the code has been sent; the server's
                // message is shown either way.
                if (response.getStatus() == 0) {
                    new MyThread().start();
                    // The flag is cleared only after a successful send, so a countdown is never
                    // started for a failed send.
                    isCodeThreadRunning = false;
                }
                Toast.makeText(TiXianActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }, this);
        request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
        request.setPassword(tixian_password.getText().toString());
        WebUtils.doPost(request);
    }

    /**
     * Length of the resend countdown in seconds; MyThread counts down from this value.
     */
    private int begin = 60;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private MyHandler handler = new MyHandler();

    public class MyThread extends Thread {

        @Override
        public void run() {
            // Sends one message per second from 60 down to -1, which is 62 messages in all. Values
            // 60 through 0 keep the button disabled with a countdown label, and -1 re-enables it.
            for (int i = begin; i >= -1; i--) {
                if (isCodeThreadRunning) {
                    return;
                }
                Message msg = new Message();
                msg.what = i;
                handler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // msg.what turned into text and parsed back is the same int, so this simply tests
            // msg.what >= 0.
            if (-1 < Integer.parseInt(msg.what + "")) {
                codeButton.setEnabled(false);
                codeButton.setText(msg.what + "秒后重发");
            } else {
                codeButton.setEnabled(true);
                codeButton.setText("重新获取验证码");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Input filter for money text. A leading "." becomes "0.", and once two digits follow the
     * point, insertions after it are refused. Returning null accepts the edit and "" rejects it.
     */
    private class InputMoney implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Typing "." into the very start of the field rewrites the field as "0." followed by
            // the old text, with the cursor after the point.
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {
                edit.setText("0" + source + dest);
                edit.setSelection(2);
            }
            if (dest.toString().indexOf(".") != -1) {
                if ((dest.length() - dest.toString().indexOf(".")) > 2) {
                    // For example, with dest "1.23" (point at 1, length 4), an insert at dstart 2,
                    // 3 or 4 gives 4 - dstart < 3 and is refused, while an insert at 1, before the
                    // point, is allowed.
                    if (dest.length() - dstart < 3) {
                        return "";
                    }
                }
            }
            return null;
        }
    }

    /**
     * The empty check must come before parseDouble, which throws NumberFormatException on "". The
     * balance "0" is matched as text, so a balance of "0.00" passes that check.
     */
    private boolean checkInput() {
        if ("0".equals(tixian_max.getText().toString())) {
            Toast.makeText(this, "没有可提现余额", Toast.LENGTH_SHORT).show();
            return false;
        }

        if ("".equals(edit.getText().toString())) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (Double.parseDouble(edit.getText().toString()) == 0) {
            Toast.makeText(this, "提现金额不能为0", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Double.parseDouble(edit.getText().toString()) < 0) {
            Toast.makeText(this, "输入金额不正确", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Compares against the balance text from loadData, so that text must parse as a number
        // here.
        if (Double.parseDouble(edit.getText().toString()) > Double.parseDouble(tixian_max.getText().toString())) {
            Toast.makeText(this, "金额已经超过可提现余额", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(tixian_password.getText().toString())) {
            Toast.makeText(this, "请输入提现密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mCodeEdt.getText().toString())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Still null when the user has no cards and none has been chosen.
        if (bankCardID == null) {
            Toast.makeText(this, "请选择银行卡", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void password(String password) {

        // Stores the password the popup hands back; the withdraw request reads the password field
        // instead.
        this.password = password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown thread sees the flag within a second and returns. Removing every queued
        // message keeps late ticks from updating the destroyed screen.
        isCodeThreadRunning = true;
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is also 0, so backing out of the chooser arrives here with null data and
        // leaves the current card as it is.
        if (requestCode == 0 && resultCode == 0) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getBundleExtra("bundle");
            // The chosen card is read from the "result" entry of the returned bundle, and its id
            // replaces bankCardID.
            TiXianEntity.CardsBean card = (TiXianEntity.CardsBean) bundle.getSerializable("result");
            bank_name.setText( card.getBank());
            String cardNum = card.getCardNum();
            context.setText( "尾号" + cardNum.substring(cardNum.length() - 4, cardNum.length()) + "储蓄卡");
            bankCardID = String.valueOf(card.getCardId());
        } else if(requestCode == 1){
            // Request 1 reloads the balance and cards from the server.
            loadData();
        }
    }

    /**
     * Gives the EventBus registration in onCreate a NetEvent subscriber method; the event itself
     * is not used.
     */
    @Subscribe
    public void onEventMainThread(NetEvent netEvent) {
    }
}
