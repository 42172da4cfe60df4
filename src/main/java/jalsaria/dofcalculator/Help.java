/*
 * Shows a full-screen help screen whose text view gets a bold HTML header followed by every line
 * of the help string array.
 */
package jalsaria.dofcalculator;

import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Help extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView text = findViewById(R.id.help);
        text.setText(Html.fromHtml("<h1>"
                + getResources().getString(R.string.helpheader) + "</h1>\n\n"));

        String[] st = getResources().getStringArray(R.array.helptext);
        for (int i = 0; i < st.length; i++) {
            // Each entry is appended as a plain-text line after the header.
            text.append(st[i] + "\n");
        }
    }

}
