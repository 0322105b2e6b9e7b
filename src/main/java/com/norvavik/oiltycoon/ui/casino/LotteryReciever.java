/*
 * Draws lottery results when a broadcast arrives and posts them as a notification that opens
 * HomeActivity. The intent supplies the ticket price as "Cash" and the ticket count as "Qty". Each
 * ticket gets one draw from the tier that matches the price. The totals travel to HomeActivity as
 * extras on the notification's content intent.
 */
package com.norvavik.oiltycoon.ui.casino;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;

import java.util.Random;

public class LotteryReciever extends BroadcastReceiver {


    private Person person;
    @Override
    public void onReceive(Context context, Intent intent) {
        person = Person.getInstance();

        // Both extras default to 0. With qty 0 the loop is skipped and the text reads "You won 0/0
        // lottery tickets", and a price other than 100, 1000 or 10000 never wins.
        int cash = intent.getIntExtra("Cash", 0);
        int qty = intent.getIntExtra("Qty", 0);

        int numWin = 0;
        int cashWin = 0;



        // Each win pays ten times the ticket price: for example, cash 1000 and qty 3 with two
        // winning draws gives numWin 2 and cashWin 20000.
        for (int i = 0; i < qty; i++){
            if (cash == 100){
                boolean didWin = probWinning_Tier1();
                if (didWin == true){
                    numWin++;
                    cashWin += 1000;
                }
            }
            else if (cash == 1000){
                boolean didWin = probWinning_Tier2();
                if (didWin == true){
                    numWin++;
                    cashWin += 10000;
                }
            }
            else if(cash == 10000) {
                boolean didWin = probWinning_Tier3();
                if (didWin == true) {
                    numWin++;
                    cashWin += 100000;
                }
            }
        }

        context.getSharedPreferences("nxstudio.com.homeless", Context.MODE_PRIVATE);

        String winDisp = "You won "+numWin+"/"+qty+" lottery tickets";

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.chips)
                .setContentTitle("Life Simulator - Lottery Results")
                .setContentText("The Lottery results are out !!")
                .setAutoCancel(true)
                ;

        // HomeActivity gets the outcome only through these four extras.
        Intent i = new Intent(context, HomeActivity.class);
        i.putExtra("numWin", numWin);
        i.putExtra("qty", qty);
        i.putExtra("cashWin", cashWin);
        i.putExtra("winDisp", winDisp);
        // The notification's id is the request code too, so each result gets a PendingIntent
        // of its own, with its own extras.
        int id = randomNumber(0,1000);
        PendingIntent pi = PendingIntent.getActivity(context,
                id, i, 0);
        mBuilder.setContentIntent(pi);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * randomNumber(0, 100) yields 101 values, so tier one wins on 51 to 100 (50 chances in 101),
     * tier two on 76 to 100 (25 in 101) and tier three on 91 to 100 (10 in 101).
     */
    public boolean probWinning_Tier1(){
        boolean bool = false;

        int random = randomNumber(0, 100);

        if (random > 50){
            bool = true;
        }

        return bool;
    }

    public boolean probWinning_Tier2(){
        boolean bool = false;

        int random = randomNumber(0, 100);

        if (random > 75){
            bool = true;
        }

        return bool;
    }

    public boolean probWinning_Tier3(){
        boolean bool = false;

        int random = randomNumber(0, 100);

        if (random > 90){
            bool = true;
        }

        return bool;
    }

    private static int randomNumber(int minimum, int maximum) {

        Random rand = new Random();
        // nextInt excludes its bound, so adding 1 makes maximum reachable: (0, 1000) calls
        // nextInt(1001) and returns 0 to 1000. A new Random is created on each call.
        return minimum + rand.nextInt((maximum - minimum) + 1);
    }
}
