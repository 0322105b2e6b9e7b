package com.norvavik.oiltycoon.bl.masters;

import java.util.Random;

/*This class is used to generate a random String of the given length
* made of letters and digits taken from the string def*/

public class RandomStringManager {

    public static String getRandomString(int length) {

        // Each character is picked uniformly from this set; a zero or negative length gives an
        // empty string.
        String stringDef = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder result = new StringBuilder();

        while (length > 0) {
            // A new Random for every character.
            Random rand = new Random();
            result.append(stringDef.charAt(rand.nextInt(stringDef.length())));
            length--;
        }
        return result
                .toString();
    }
}
