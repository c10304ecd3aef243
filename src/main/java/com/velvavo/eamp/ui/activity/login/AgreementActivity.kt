package com.velvavo.eamp.ui.activity.login

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cc.mobile.teach.databinding.ActivityAgreenmentBinding

/**
 * User agreement and privacy policy, shown over the identity choice while the agreement is not
 * signed (SP "privatexpyi" == "0"). Agreeing stores "1" there; refusing leaves the app.
 */
class AgreementActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAgreenmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgreenmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.newVersionConfirm.setOnClickListener {
            // commit() writes the flag at once, so it is already stored when the identity choice
            // below becomes visible again and reads it.
            getSharedPreferences("privatexpyi", MODE_PRIVATE).edit().putString("privatexpyi", "1").commit()
            finish()
        }
        binding.newVersionCancel.setOnClickListener {
            // Without the agreement the app is not used: close every screen of the task.
            finishAffinity()
        }
    }
}
