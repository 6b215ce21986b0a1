package com.zallato.anttrading

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher: hosts the navigation graph, which starts at the top-up screen.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
