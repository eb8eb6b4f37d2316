package com.torlerix.lizviepro.activity.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate hands over to setUpContentView, where a screen sets its
 * content view and wires it.
 */
public class BaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setUpContentView();
    }

    protected void setUpContentView()
    {
    }
}
