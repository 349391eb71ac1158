/*
 * Builds a short password from consonant, vowel, consonant, one of three separator characters and
 * a number from 0 to 255, all chosen with SecureRandom; each call refills the number table and
 * redraws every index.
 */
package com.ZalleLio;

import java.security.SecureRandom;

public class PassGenerator
{
	 /**
	  * Filled with 0 to 255 in order, so pno[pnumber] equals pnumber.
	  */
	 int[] pno = new int[256];
	 char[] p_vowels =
	  { 'a', 'e', 'i', 'o', 'u' };
	 char[] p_conso =
	  { 'b', 'c', 'd', 'f', 'g', 'h', 't',
		'm', 'n', 'p', 'g', 'h', 'h', 'p',
		'r', 's' };
	 char[] pseparator =
	  { '_', '*', '-' };

	 int pnumber;
	 int pindex;
	 int pindexv;
	 int pindexc1;
	 int pindexc2;
	 String password;
	 private final SecureRandom random = new SecureRandom();

public String getPassword()
{
	 for (int x = 0; x < 256; x++)
		{
		  pno[x] = x;
		}

	   pindex = random.nextInt(pseparator.length);
	   pnumber = random.nextInt(pno.length);
	   pindexv = random.nextInt(p_vowels.length);
	   // Redrawn until it lands on a letter other than s.
	   do pindexc1 = random.nextInt(p_conso.length); while (p_conso[pindexc1] == 's');
	   pindexc2 = random.nextInt(p_conso.length);

	   // The vowel and second-consonant tests can never fail; the first consonant is drawn again
	   // until it is not 's'.
	   if ( p_conso[pindexc1] != 's'	&&
			   p_vowels[pindexv] != '2'	&&
			   p_conso[pindexc2] != 'x' )
			{

				char[] tempStr =
				{ p_conso[pindexc1], p_vowels[pindexv], p_conso[pindexc2] };
				// Example: consonant b, vowel a, consonant t, separator index 2 and number 42 give
				// bat-42.
				password = new String(tempStr) + pseparator[pindex]
				+ pno[pnumber];

		}
	return password;
	}
}
