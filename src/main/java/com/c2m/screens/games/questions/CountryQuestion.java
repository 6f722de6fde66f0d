/*
 * Builds a four-choice country question of one of five random subtypes, setting the inherited
 * title texts, answers, answersWidths and correctAnswer. Choices are the rows named by the first
 * four slots of COUNTRIES, a static list shared by all instances and passed to U.shuffle in every
 * constructor; subtype 0 also keeps a flag frame for drawQuestion.
 */
package com.c2m.screens.games.questions;

import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.T;
import com.c2m.utils.U;

import javax.microedition.lcdui.Graphics;

public class CountryQuestion extends TextQuestion {
	
	/**
	 * Holds the indices 0..n-1 of T.COUNTRY_QUESTIONS; only their order changes.
	 */
	private static final int[] COUNTRIES = new int[T.COUNTRY_QUESTIONS.length];
	static {
		for (int i=0;i<COUNTRIES.length;i++)
			COUNTRIES[i] = i;
	}

	/**
	 * The flag image is a strip of 11 equal frames, so frame k starts at x = k * FLAG_WIDTH.
	 */
	private static final int FLAG_WIDTH = R.FLAGS.i.getWidth() / 11;
	private static final int FLAG_HEIGHT = R.FLAGS.i.getHeight();
	
	private final int subtype;
	private int flag;
	
	protected CountryQuestion(int type, QuestionListener ql, int level,
			int rand) {
		super(type, ql, level, rand);
		U.shuffle(COUNTRIES);
		this.subtype = U.rand(5);
		this.title = T.COUNTRY_TEXTS[this.subtype][0];
		this.subtitle = T.COUNTRY_TEXTS[this.subtype][1];
		
		int t = 0;
		switch( this.subtype ){
		case 0:
			t = U.rand(11);
			this.flag = t;
			this.correctAnswer = U.rand(4);
			// Swaps the country whose index equals the flag frame t into slot correctAnswer, e.g.
			// t=7, correctAnswer=2 and COUNTRIES[5]==7 make slots 5 and 2 trade values.
			for (int i=0;i<COUNTRIES.length;i++)
				if( COUNTRIES[i] == t ){
					COUNTRIES[i] = COUNTRIES[this.correctAnswer];
					COUNTRIES[this.correctAnswer] = t;
					break;
				}
			
			for(int i=0; i<4; i++){
				this.answers[i] = T.COUNTRY_QUESTIONS[COUNTRIES[i]][0];
				this.answersWidths[i] = R.BLUE_FONT.f.getStringWidth( this.answers[i]);
			}
			
			break;
		case 1:
			for(int i=0; i<4; i++){
				String[] c = T.COUNTRY_QUESTIONS[COUNTRIES[i]];
				this.answers[i] = c[0];
				this.answersWidths[i] = R.BLUE_FONT.f.getStringWidth( this.answers[i]);
				
				// The correct answer is the largest column-3 value; strict > keeps the first of
				// equal maxima, so values 5, 9, 9, 3 give correctAnswer 1.
				int t1 = Integer.parseInt(c[3]);
				if(t1 > t){
					t = t1;
					this.correctAnswer = i;
				}
			}
			
			break;
		case 2:
			for(int i=0; i<4; i++){
				String[] c = T.COUNTRY_QUESTIONS[COUNTRIES[i]];
				this.answers[i] = c[0];
				this.answersWidths[i] = R.BLUE_FONT.f.getStringWidth( this.answers[i]);
				
				int t1 = Integer.parseInt(c[2]);
				if(t1 > t){
					t = t1;
					this.correctAnswer = i;
				}
			}
			
			break;
		case 3:
			this.correctAnswer = U.rand(4);
			// Column 1 of the correct row becomes the title here; subtype 4 instead appends that
			// row's name to the subtitle and lists column 1 texts.
			this.title = T.COUNTRY_QUESTIONS[COUNTRIES[this.correctAnswer]][1];
			
			for(int i=0; i<4; i++){
				this.answers[i] = T.COUNTRY_QUESTIONS[COUNTRIES[i]][0];
				this.answersWidths[i] = R.BLUE_FONT.f.getStringWidth( this.answers[i]);
			}
			
			break;
		case 4:
			this.correctAnswer = U.rand(4);
			this.subtitle += T.COUNTRY_QUESTIONS[COUNTRIES[this.correctAnswer]][0];
			
			for(int i=0; i<4; i++){
				this.answers[i] = T.COUNTRY_QUESTIONS[COUNTRIES[i]][1];
				this.answersWidths[i] = R.BLUE_FONT.f.getStringWidth( this.answers[i]);
			}
			
			break;
		}
	}
	
	protected void drawQuestion( Graphics g ){
		if(this.subtype == 0){
			g.drawRegion(R.FLAGS.i, this.flag * FLAG_WIDTH, 0, FLAG_WIDTH, FLAG_HEIGHT, 0, C.WIDTH/2, C.FLAG_Y, Graphics.HCENTER|Graphics.VCENTER);
		}
		super.drawQuestion(g);
	}
}
