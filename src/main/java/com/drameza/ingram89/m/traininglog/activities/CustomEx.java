/*
 * Lets the user type an exercise name and store it through AssetHelper's addExToDB when the add
 * button is tapped. onCreate opens the helper and binds both views before setupAddBtn attaches the
 * listener, because the listener reads the text field and the database helper.
 */
package com.drameza.ingram89.m.traininglog.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

/**
 *      Used to add a new exercise to the database.
 *
 */

public class CustomEx extends AppCompatActivity {

    AssetHelper db;
    EditText exerciseET;
    Button addExBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ex);

        db = new AssetHelper(this);

        exerciseET = (EditText) findViewById(R.id.exerciseET);
        addExBtn = (Button) findViewById(R.id.addExBtn);

        setupAddBtn();

    }


    public void setupAddBtn() {

        addExBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, so "   " shows the prompt; otherwise the
                // trimmed text is stored and echoed in the toast, e.g. " Squat " is saved as
                // "Squat".
                if (exerciseET.getText().toString().trim().length() == 0) {
                    Toast.makeText(CustomEx.this, "Please add an exercise name.", Toast.LENGTH_SHORT).show();
                } else {
                    // The field keeps its text afterwards, so tapping the button again submits the
                    // same name a second time.
                    db.addExToDB(exerciseET.getText().toString().trim());
                    Toast.makeText(CustomEx.this, exerciseET.getText().toString().trim() + " was added", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


}
