/*
 * Feeds a ViewPager2 with exactly two login pages, building a new fragment for whichever position
 * the pager asks for.
 */
package net.sytavex.account.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import net.sytavex.account.fragment.MsgLoginFragment;
import net.sytavex.account.fragment.PwdLoginFragment;

public class LoginVPAdapter extends FragmentStateAdapter {
    public LoginVPAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 is the password page; any other position, in practice only 1 given the count
        // of two, gets the message page.
        if(position ==0){
            return PwdLoginFragment.newInstance();
        }else{
            return MsgLoginFragment.newInstance();
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
