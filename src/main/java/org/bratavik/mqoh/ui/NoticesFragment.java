package org.bratavik.mqoh.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.bratavik.mqoh.R;

public class NoticesFragment extends Fragment {

    public final View view;

    public NoticesFragment(final LayoutInflater inflater, final ViewGroup container, final Context context) {
        super();
        view = inflater.inflate(R.layout.fragment_notices, container, false);

        //Get the notices file from the assets directory, then load it in to a String to set as the text for the notices text view.
        String notices = "Failed to read notices file.";
        // Try-with-resources closes the reader, and with it the asset stream. The reader decodes
        // with the platform default charset.
        try (final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("notices.txt")))) {
            final StringBuilder stringBuilder = new StringBuilder();
            String line;

            //Continue loading lines until a null is returned, re-adding the line breaks that readLine strips.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                // The last line also gets "\n", so the text always ends with a newline, and "\r\n"
                // line endings become "\n".
                stringBuilder.append("\n");
            }
            notices = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextView noticesTextView = view.findViewById(R.id.noticesText);
        noticesTextView.setText(notices);
    }
}
