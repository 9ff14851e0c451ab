/*
 * Shows a list of feature strings as a login intro and sends the user on to login, sign-up, or
 * straight to the home screen. onCreate stores this instance in a static field, caches the context
 * and inflates the layout. It then finds the three buttons and registers this activity as their
 * shared click listener before filling the RecyclerView. onClick picks the next screen from the
 * clicked view's id, and only the skip path finishes this activity.
 */
package com.pridazo.batterybooster.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.pridazo.batterybooster.Adapters.LoginIntroAdapter;
import com.pridazo.batterybooster.R;

import reward.RewardActivities.CLoginActivity;
import reward.RewardActivities.CSignUpActivity;

public class LoginIntroActivity extends AppCompatActivity implements View.OnClickListener {

   private Context mContext;
   /**
    * Static, so it holds the instance most recently created, assigned at the start of each
    * onCreate.
    */
   static public  Activity firstActivity;

   private RecyclerView rvLoginAdvantages;
   private RecyclerView.LayoutManager layoutManager;
   private LoginIntroAdapter loginIntroAdapter;

   private String[] advantagesList;

   private Button tvLoginButton,tvSignupButton,tvSkipLoginButton;

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      firstActivity = this;
      mContext = this;
      setContentView(R.layout.activity_login_intro);

      //find view
      rvLoginAdvantages = (RecyclerView)findViewById(R.id.rv_login_intro_advantages_list);
      tvLoginButton = (Button) findViewById(R.id.tv_login_button);
      tvSignupButton = (Button) findViewById(R.id.tv_signup_button);
      tvSkipLoginButton = (Button) findViewById(R.id.tv_skip_login_button);

      // All three buttons share one listener, and onClick tells them apart by view id.
      tvLoginButton.setOnClickListener(this);
      tvSignupButton.setOnClickListener(this);
      tvSkipLoginButton.setOnClickListener(this);

      // Must run after setContentView and the lookups above, because it uses rvLoginAdvantages.
      setAdvatagesList();
   }

   public void setAdvatagesList() {
      layoutManager = new LinearLayoutManager(mContext);
      rvLoginAdvantages.setLayoutManager(layoutManager);
      // Each string in the app_features array resource becomes one row of the adapter.
      advantagesList = getResources().getStringArray(R.array.app_features);
      loginIntroAdapter = new LoginIntroAdapter(mContext,advantagesList);
      rvLoginAdvantages.setAdapter(loginIntroAdapter);
   }

   @Override
   public void onClick(View view) {
      Intent intent;
      switch (view.getId()){
         case R.id.tv_login_button:
            // Login and sign-up open on top without finishing, so Back from them returns to this
            // screen.
            intent = new Intent(mContext, CLoginActivity.class);
            startActivity(intent);
            break;
         case R.id.tv_signup_button:
            intent = new Intent(mContext, CSignUpActivity.class);
            startActivity(intent);
            break;
         // Skipping replaces this screen with the home screen, because finish() removes it from
         // the back stack.
         case R.id.tv_skip_login_button:
            intent = new Intent(mContext,HomeScreenActivity.class);
            startActivity(intent);
            finish();
            break;
         default:
            break;
      }
   }

}
