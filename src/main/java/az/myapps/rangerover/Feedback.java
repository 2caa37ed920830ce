/*
 * Collects an optional e-mail, name and phone plus a required feedback text, checks them locally,
 * and posts them with type "common" to Globals.FEEDBACK through AppHttpClient. A JSON object reply
 * whose "error" field equals "ok" counts as success and clears the form. Any other object reply
 * shows "Not sent". A JSON array reply or a transport failure shows a send-error toast. The screen
 * closes itself at creation when Globals.isNetworkConnected reports no connection.
 */
package az.myapps.rangerover;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import az.myapps.rangerover.utils.AppHttpClient;
import az.myapps.rangerover.utils.Globals;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.commons.validator.routines.EmailValidator;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/italicbold.ttf");

        TextView myTextView = (TextView) findViewById(R.id.header3);
        myTextView.setTypeface(myTypeface);

        // finish() only schedules the close, so onCreate still returns normally with the layout
        // already set.
        if (!Globals.isNetworkConnected(this))
            finish();
    }


    /**
     * Null or empty input gives false. Otherwise the Commons Validator e-mail check runs on the
     * trimmed text, so leading or trailing spaces do not make a valid address fail.
     */
    private boolean isValidMail(String email) {
        boolean check;
        if (email == null || "".equals(email)) {
            check = false;
        } else {
            check = EmailValidator.getInstance().isValid(email.trim());
        }
        return check;
    }


    /**
     * Checks stop at the first problem: a malformed e-mail is reported before an empty feedback
     * text, and in either case no request is sent.
     */
    public void feedback_click(View v)
    {
        EditText emailEdit = (EditText)findViewById(R.id.email);
        String email = emailEdit.getText().toString();
        // e-mail is optional, but must be valid when given
        if (!(isValidMail(email)) && (email.length()>0))
        {
            Toast.makeText(this, "E-mail ünvanın\nformatı düz deyil", Toast.LENGTH_SHORT).show();

            return;
        }

        EditText nameEdit = (EditText)findViewById(R.id.name);
        String name = nameEdit.getText().toString();
        EditText phoneEdit = (EditText)findViewById(R.id.phone);
        String phone = phoneEdit.getText().toString();

        EditText feedbackEdit = (EditText)findViewById(R.id.feedback_text);
        String feedback_text = feedbackEdit.getText().toString();

        // Name and phone are never checked, and only a zero-length text blocks sending, so text
        // made only of spaces still goes out.
        if (feedback_text.length()==0)
        {
            Toast.makeText(this, "Zəhmət olmasa\ntəklifinizi yazın", Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("phone",phone);
        params.put("type","common");
        params.put("client_name",name);
        params.put("email",email);
        params.put("text",feedback_text);

        // The library picks the onSuccess overload by the shape of the parsed JSON reply: an
        // object or an array.
        AppHttpClient.post(Globals.FEEDBACK, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // If the reply has no "error" key, the exception is printed and error stays empty,
                // which leads to the "Not sent" branch.
                String error = "";
                try {
                    error = response.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (error.equals("ok"))
                {
                    Toast.makeText(Feedback.this, "Feedback OK", Toast.LENGTH_SHORT).show();
                    // Each field is looked up again by id and cleared, so the form is empty for
                    // the next entry only after the server confirms.
                    EditText emailEdit = (EditText)findViewById(R.id.email); emailEdit.setText("");
                    EditText nameEdit = (EditText)findViewById(R.id.name); nameEdit.setText("");
                    EditText phoneEdit = (EditText)findViewById(R.id.phone); phoneEdit.setText("");
                    EditText feedbackEdit = (EditText)findViewById(R.id.feedback_text); feedbackEdit.setText("");
                }
                else
                    Toast.makeText(Feedback.this, "Not sent", Toast.LENGTH_SHORT).show();
            }

            // A top-level array is not the expected reply shape, so it is reported the same way as
            // a network failure.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Toast.makeText(Feedback.this, "Feedback send error.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(Feedback.this, "Feedback send error.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
