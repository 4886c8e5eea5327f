/*
 * Keeps a running money balance in a text view and offers a small calculator on the same input
 * field. The plus and minus buttons read the typed amount and log it with a timestamp and an icon
 * id through DB. They then update the balance, rounded to two decimals, and persist it in shared
 * preferences, which onPause writes and onResume reads back. Digit, point and delete buttons go
 * through ButtonClickHandler and insert_text, while set_operator and calculator share the
 * Operand1, Operand2, Operator and flag fields to chain operations. The options menu opens
 * history, about or sharing, or a dialog whose negative button resets the balance text and calls
 * db.delRecAll().
 */
package com.jalriren.cashmoney20;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends ActionBarActivity {

    SharedPreferences sPref;

    public static EditText editText;
    EditText editText2;
    AlertDialog.Builder ad;
    Button btBack, btOne, btTwo, btThree, btFour, btFive, btSix, btSeven, btEight, btNine, btPoint, btZero;
    Context context;
    DB db;
    public TextView textView;
    /**
     * When true, the next keypad character replaces the field's content instead of being appended;
     * it is set after an operator, after a unary result, or after deleting the last character.
     */
    boolean clear_screen = true;
    /**
     * In set_operator these three flags are all true only when digits were typed after an earlier
     * binary operator, which is the case where the pending operation is evaluated first.
     */
    boolean operator_state = false;
    boolean insert_state = false;
    boolean last_click = false;

    /**
     * Calculator state in float precision; Answer is written back with float's string form, so 2 +
     * 3 shows as "5.0".
     */
    float Operand1 = 0, Operand2 = 0, Answer = 0;

    String Operator = "";

    final String LOG_TAG = "myLogs";

    int flagAction, operand1, operand2;

    double result;

    EditText amountText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This is the same R.id.editText view as editText, so the amount logged to DB is the same
        // text that is parsed as the operand.
        amountText = (EditText) findViewById(R.id.editText);

        // The private preferences file "data" holds the balance text under the key "saved_text".
        sPref = getSharedPreferences("data", MODE_PRIVATE);

//        calculator
        final TextInputLayout til = (TextInputLayout) findViewById(R.id.textInputLayout);
        editText = (EditText) til.findViewById(R.id.editText);
        til.setHint(getString(R.string.hint));

        editText = (EditText) findViewById(R.id.editText);

        textView = (TextView) findViewById(R.id.textView);
        // Restores the saved balance; if nothing was saved, the layout's initial text stays.
        loadText();

        db = new DB(this);
        // DB stays open for the addRec calls made by the plus and minus buttons.
        db.open();

        context = this;
//        alertDialog begining

        String title    = getString(R.string.cleanse_view);
        String message  = getString(R.string.warning);
        String button2String = getString(R.string.clouse);
        String button1String = getString(R.string.action_settings);

        // The builder is kept in a field so the settings menu item can create and show a dialog
        // from it each time.
        ad = new AlertDialog.Builder(context);
        ad.setTitle(title);
        ad.setMessage(message);

        // The positive button only marks the builder cancelable; the click still closes the dialog
        // without changing the balance.
        ad.setPositiveButton(button2String, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                ad.setCancelable(true);
            }
        });

        ad.setNegativeButton(button1String, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // The reset is not saved here; the preference is updated on the next saveText, for
                // example from onPause.
                textView.setText(R.string.hello_world);
                db.open();
                db.delRecAll();
                Toast.makeText(context, getString(R.string.cleaning), Toast.LENGTH_SHORT).show();
            }
        });
    }


    void saveText() {
        SharedPreferences.Editor ed = sPref.edit();
        // Stores the view's text as it is shown, so whatever string the view holds is what
        // loadText restores.
        ed.putString("saved_text", textView.getText().toString());
        // commit writes synchronously, so the value is stored before onPause returns.
        ed.commit();
    }

    void loadText() {
        String savedText = sPref.getString("saved_text", null);

        if (savedText == null) {
            System.out.println("Сохранено");
        } else {
            textView.setText(savedText);
        }
    }

    public void onButtonClickMinus(View view) {
        // Empty text and a lone "." cannot be parsed as numbers, so they show the error instead.
        if (editText.getText().toString().equals("") || editText.getText().toString().equals(".")) {
            editText.setError( Html.fromHtml(getString(R.string.error))) ;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String date = sdf.format(new Date());
            // Logs the raw typed text with the time, formatted as day-month-year hours:minutes,
            // and the minus icon id.
            db.addRec(amountText.getText().toString(), date, R.drawable.minus);
            double d1 = Double.parseDouble((editText.getText()).toString());
            double d2 = Double.parseDouble(textView.getText().toString());
            // new BigDecimal(double) keeps the exact binary value, and setScale rounds it
            // half-even to cents: a balance of 10 minus 0.1 gives 9.9000000000000003…, shown as
            // "9.90".
            BigDecimal b = new BigDecimal(d2 - d1);
            String n = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString();
            textView.setText(n);

            editText.requestFocus();
            operand1 = 0;
            operand2 = 0;
            flagAction = 0;
            // Clearing the field and saving right away keeps the stored preference in step with
            // the new balance.
            editText.setText(null);
            saveText();
        }
    }

    public void onButtonClickPlus(View view) {
        if (editText.getText().toString().equals("") || editText.getText().toString().equals(".")) {
            //Custom errors on EditText, setting error message.
            editText.setError( Html.fromHtml(getString(R.string.error))) ;
        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String date = sdf.format(new Date());
            db.addRec(amountText.getText().toString(), date, R.drawable.add);
            double d1 = Double.parseDouble((editText.getText()).toString());
            double d2 = Double.parseDouble(textView.getText().toString());
            // Same flow as minus but with the add icon; for example, a balance of "12.5" plus an
            // input of "2" gives "14.50".
            BigDecimal b = new BigDecimal(d1 + d2);
            String n = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString();
            textView.setText(n);
            editText.requestFocus();
            editText.requestFocus();
            operand1 = 0;
            operand2 = 0;
            flagAction = 0;
            editText.setText(null);
            saveText();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause also persists changes made by the reset dialog, which does not save on
        // its own.
        saveText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.ic_history_black_24dp :
                Intent intent = new Intent(this, HistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_item_share :
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String textToSend = getString(R.string.share);
            shareIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
            try {
                // The chooser lets the user pick a share target; when no activity can handle the
                // intent, the catch shows a toast instead.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.action)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_share), Toast.LENGTH_SHORT).show();
            }
            break;
            case R.id.about :
                Intent intent1 = new Intent(this, AboutActivity.class);
                startActivity(intent1);
                break;
            case R.id.action_settings :
                ad.show();
                break;
        }

        // Handled items still fall through to the superclass, so its return value is what the menu
        // receives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Action.newAction("http://schema.org/ViewAction", "Main Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.jalriren.cashmoney20/http/host/path"));
    }

    /**
     * Appends one keypad character, first emptying the field when clear_screen is set, and records
     * that input was entered so set_operator knows to evaluate a pending operation.
     */
    public void insert_text(String keypress) {
        EditText editText = (EditText) findViewById(R.id.editText);
        if (clear_screen) {
            editText.setText("");
            clear_screen = false;
        }

        insert_state = true;
        last_click = true;
        editText.append(keypress);
    }

    public void set_operator(String keypress) {
        EditText editText = (EditText) findViewById(R.id.editText);
        // A lone point becomes "0" so the Float.parseFloat calls below do not throw.
        if (editText.getText().toString().equals(".")) {
            editText.setText("0");
        }

        // Chaining: after 2, +, 3, pressing * finds all three flags true, so calculator shows 5.0,
        // which the next step reads as Operand1 for the multiplication.
        if (insert_state && operator_state && last_click) {
            calculator();
        }
        // An empty field keeps the previous Operand1.
        if (editText.getText().toString().length() > 0) {
            Operand1 = Float.parseFloat(editText.getText().toString());
        }
        operator_state = true;
        clear_screen = true;
        last_click = false;

        if (keypress.equals("+")) {
            Operator = "+";
        } else if (keypress.equals("-")) {
            Operator = "-";
        } else if (keypress.equals("*")) {
            Operator = "*";
        } else if (keypress.equals("/")) {
            Operator = "/";
        } else if (keypress.equals("√")) {
            Answer = (float) Math.sqrt(Float.parseFloat(editText.getText().toString()));
            editText.setText("" + Answer);

            clear_screen = true;
            Operand1 = 0;
            Operand2 = 0;
            Operator = "";
            last_click = true;
            operator_state = false;

        } else if (keypress.equals("d")) {
            // Here 4 gives 0.25 and 0 gives Infinity, since float division by zero does not throw.
            Answer = 1 / Float.parseFloat(editText.getText().toString());
            editText.setText("" + Answer);

            clear_screen = true;
            Operand1 = 0;
            Operand2 = 0;
            Operator = "";
            last_click = true;
            operator_state = false;
        } else if (keypress.equals("^")) {
            Operator = "^";
        } else if (keypress.equals("%")) {
            Operator = "%";
        }
    }

    /**
     * Reads the field as Operand2, applies the stored Operator to Operand1 and writes the float
     * result back. With no operator it only re-parses the field, so 7 shows as 7.0. Operand1 and
     * Operator are left unchanged.
     */
    public void calculator() {
        EditText editText = (EditText) findViewById(R.id.editText);

        if (editText.getText().toString().equals(".")) {
            editText.setText("0");
        }
        if (editText.getText().toString().length() > 0) {
            Operand2 = Float.parseFloat(editText.getText().toString());
        }
        if (Operator.equals("+")) {
            Answer = Operand1 + Operand2;
        } else if (Operator.equals("-")) {
            Answer = Operand1 - Operand2;
        } else if (Operator.equals("*")) {
            Answer = Operand1 * Operand2;
        } else if (Operator.equals("/")) {
            Answer = Operand1 / Operand2;
        } else if (Operator.equals("^")) {
            Answer = (float) Math.pow(Operand1, Operand2);
        } else if (Operator.equals("%")) {
            // Float remainder: 7 % 3 gives 1.0.
            Answer = Operand1 % Operand2;
        } else {
            Answer = Float.parseFloat(editText.getText().toString());
        }
        editText.setText("" + Answer);
    }

    public void ButtonClickHandler(View v) {
        EditText editText = (EditText) findViewById(R.id.editText);
        switch (v.getId()) {
            case R.id.button1:
                insert_text("1");
                break;
            case R.id.button2:
                insert_text("2");
                break;
            case R.id.button3:
                insert_text("3");
                break;
            case R.id.button4:
                insert_text("4");
                break;
            case R.id.button5:
                insert_text("5");
                break;
            case R.id.button6:
                insert_text("6");
                break;
            case R.id.button7:
                insert_text("7");
                break;
            case R.id.button8:
                insert_text("8");
                break;
            case R.id.button9:
                insert_text("9");
                break;
            case R.id.buttonPoint:
                // A point is added only when the field has none yet or a binary operator is
                // pending.
                if (!editText.getText().toString().contains(".") || operator_state) {
                    insert_text(".");
                }
                break;
            case R.id.button0:
                insert_text("0");
                break;
            case R.id.buttonDel:
                // Delete removes the last character. With one character or fewer, it empties the
                // field and sets clear_screen so the next digit starts fresh.
                if (editText.getText().toString().length() > 1) {
                    String screen_new = editText.getText().toString().substring(0, editText.getText().toString().length() - 1);
                    editText.setText(screen_new);
                    clear_screen = false;
                } else {
                    editText.setText("");
                    clear_screen = true;
                }
                break;
            default:
                break;
        }
    }
}
