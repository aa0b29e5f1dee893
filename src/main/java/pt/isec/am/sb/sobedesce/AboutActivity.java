/*
 * Pages through five about screens with Left and Right buttons. Each screen is a title and text
 * pair from string resources. Both click listeners share the page index n. Each listener changes n
 * and then picks the pair to show from it. Hiding Left on the first page and Right on the last
 * keeps n between 0 and 4.
 */
package pt.isec.am.sb.sobedesce;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutActivity extends Activity{

    /**
     * Index of the page shown, 0 to 4. Page k shows aboutTitle(k+1) and aboutText(k+1).
     */
    int n=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        final TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        final TextView txtAbout = (TextView) findViewById(R.id.txtAbout);
        final Button btnLeft  =  (Button) findViewById(R.id.btnLeft);
        final Button btnRight  =  (Button) findViewById(R.id.btnRight);
        final ScrollView scroll = (ScrollView) findViewById(R.id.scrollView1);

        // The activity opens on page 0, so there is nothing to the left yet.
        btnLeft.setVisibility(View.INVISIBLE);

        txtTitle.setText(R.string.aboutTitle1);
        txtAbout.setText(R.string.aboutText1);

        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Left is visible only when n is 1 to 4, so n lands on 0 to 3 here. For example,
                // from 4 it becomes 3 and shows aboutTitle4.
                n--;

                if(n==0){

                    btnLeft.setVisibility(View.INVISIBLE);
                    txtTitle.setText(R.string.aboutTitle1);
                    txtAbout.setText(R.string.aboutText1);

                }
                else{
                    // Any page before the last one can move forward again, so Right is shown in
                    // case it was hidden on page 4.
                    btnRight.setVisibility(View.VISIBLE);
                    if(n==1) {
                        txtTitle.setText(R.string.aboutTitle2);
                        txtAbout.setText(R.string.aboutText2);

                    }else{
                        if(n==2) {
                            txtTitle.setText(R.string.aboutTitle3);
                            txtAbout.setText(R.string.aboutText3);

                        }else{
                            if(n==3){
                                txtTitle.setText(R.string.aboutTitle4);
                                txtAbout.setText(R.string.aboutText4);
                            }

                        }
                    }

                }
                // Each new page is shown from its top, not at the scroll position left by the
                // previous page.
                scroll.pageScroll(ScrollView.FOCUS_UP);

            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Right is visible only when n is 0 to 3, so n lands on 1 to 4 here.
                n++;

                // Last page: Right is hidden so n cannot pass 4.
                if(n==4){

                    btnRight.setVisibility(View.INVISIBLE);
                    txtTitle.setText(R.string.aboutTitle5);
                    txtAbout.setText(R.string.aboutText5);
                }else {
                    // Any page after the first can go back, so Left is shown in case it was hidden
                    // on page 0.
                    btnLeft.setVisibility(View.VISIBLE);
                    if(n==3) {
                        txtTitle.setText(R.string.aboutTitle4);
                        txtAbout.setText(R.string.aboutText4);
                    }else {
                        if (n == 2) {
                            txtTitle.setText(R.string.aboutTitle3);
                            txtAbout.setText(R.string.aboutText3);

                        } else {
                            if (n == 1) {
                                txtTitle.setText(R.string.aboutTitle2);
                                txtAbout.setText(R.string.aboutText2);
                            }

                        }
                    }
                }
                scroll.pageScroll(ScrollView.FOCUS_UP);

            }
        });

    }
}
