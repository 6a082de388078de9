/*
 * Listens to a RadioGroup for the owning RegByInfoActivity and stores the choice in its genderInt:
 * 1 for boyRBtn and 2 for girlRBtn, while any other id leaves genderInt unchanged.
 */
package com.dalribex.activity.login;

import android.widget.RadioGroup;

class RegByInfoActivity$2 implements RadioGroup.OnCheckedChangeListener{

    final RegByInfoActivity this_ ;

    RegByInfoActivity$2(RegByInfoActivity this_ ){
        this.this_ = this_;
    }


    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        if(arg1==this_.boyRBtn.getId()){
            this_.genderInt=1;
        }else if(arg1==this_.girlRBtn.getId()){
            this_.genderInt=2;
        }
    }

}
