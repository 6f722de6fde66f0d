/*
 * Static helpers for a Java ME game: decoding a binary resource stream into a Hashtable of
 * strings, ints and nested arrays, hit and distance tests, drawing framed panels and a full-screen
 * tiled mask with images from R and screen size from C, and random numbers and in-place shuffles.
 */
package com.c2m.utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class U {
	private static final Random random = new Random();
	/**
	 * Stream layout is a type flag, a short entry count, then per entry a UTF key, a dimension tag
	 * and the value; an IOException ends loading silently, keeping the entries already put.
	 */
	public static void loadHash(Hashtable hash,InputStream is){
		DataInputStream dis=new DataInputStream(is);
		try {
			boolean isString=dis.readBoolean();//1,string  0,int
			int count=dis.readShort();
			for(int t=0;t<count;t++){
				String key=dis.readUTF();
				Object value=null;
				// Tag 0 is a scalar, 1 and 2 are array depths, and any other value is read as a
				// 3-D array.
				switch(dis.read()){
				case 0:
					value=isString?dis.readUTF():new Integer(dis.readInt());
					break;
				case 1:
					value=load1dArray(dis,isString);
					break;
				case 2:
					value=load2dArray(dis,isString);
					break;
				default:
					value=load3dArray(dis,isString);
					break;
					
				}
				hash.put(key,value);
			}
		} catch (IOException e) {}
	}
	/**
	 * Each array carries its own short length prefix before its elements.
	 */
	private static Object load1dArray(DataInputStream dis,boolean isString) throws IOException{
		Object result;
		int len0=dis.readShort();
		if(isString){
			String[] str0=new String[len0];
			for(int j0=0;j0<len0;j0++){
				str0[j0]=dis.readUTF();
			}
			result=str0;
		}else{
			int[] str0=new int[len0];
			for(int j0=0;j0<len0;j0++){
				str0[j0]=dis.readInt();			
			}
			result=str0;
		}
		return result;
	}
	/**
	 * Every row is read with its own length, so rows may differ in length.
	 */
	private static Object load2dArray(DataInputStream dis,boolean isString) throws IOException{
		Object result;
		int len0=dis.readShort();
		if(isString){
			String[][] str0=new String[len0][];
			for(int j0=0;j0<len0;j0++){
				str0[j0]=(String[])load1dArray(dis,isString);
			}
			result=str0;
		}else{
			int[][] str0=new int[len0][];
			for(int j0=0;j0<len0;j0++){
				str0[j0]=(int[])load1dArray(dis,isString);			
			}
			result=str0;
		}
		return result;
	}
	private static Object load3dArray(DataInputStream dis,boolean isString) throws IOException{
		Object result;
		int len0=dis.readShort();
		if(isString){
			String[][][] str0=new String[len0][][];
			for(int j0=0;j0<len0;j0++){
				str0[j0]=(String[][])load2dArray(dis,isString);
			}
			result=str0;
		}else{
			int[][][] str0=new int[len0][][];
			for(int j0=0;j0<len0;j0++){
				str0[j0]=(int[][])load2dArray(dis,isString);			
			}
			result=str0;
		}
		return result;
	}
	/**
	 * p holds x, y, width, height; bounds are exclusive, so with p={10,10,5,5}, x=10 misses and
	 * x=11 hits.
	 */
	public static boolean pointIn(int x,int y,int[] p){
		return x>p[0]&&x<p[0]+p[2]&&y>p[1]&&y<p[1]+p[3];
	}
	public static boolean distanceSmallerThan(int x0,int y0,int x1,int y1,int distance){
		int dx=x0-x1,dy=y0-y1;
		// Compares squares to avoid a square root; dx=3, dy=4, distance=5 gives 25<25, false.
		return dx*dx+dy*dy<distance*distance;
	}
	public static InputStream getResourceAsStream(String name){
		return U.class.getResourceAsStream(name);
	}
	/**
	 * frame[0..3] is the rect, frame[4] the fill colour, and frame[5..12] four corner x,y pairs,
	 * for example corner 3 at frame[11], frame[12].
	 */
	public static void drawFrame(Graphics g,int[] frame,R.RIS corners){
		g.setColor(frame[4]);
		g.fillRect(frame[0],frame[1],frame[2],frame[3]);
		for(int i=0;i<4;i++){
			g.drawImage(corners.i[i],frame[5+i*2],frame[6+i*2],Graphics.TOP|Graphics.LEFT);
		}
	}
	public static void mask(Graphics g){
		int w=R.MASK.i.getWidth(),h=R.MASK.i.getHeight();
		for(int y=0;y<C.HEIGHT;y+=h){
			for(int x=0;x<C.WIDTH;x+=w){
				g.drawImage(R.MASK.i,x,y,Graphics.TOP|Graphics.LEFT);
			}
		}
	}
	public static long timestampCheck(long timestamp){
		if(System.currentTimeMillis()>timestamp)
			return R.TIMER0.i.getWidth();
		else
			return 0L;
	}
	/**
	 * s must be non-empty, since charAt(0) is read.
	 */
	public static String capitalize(String s){
		return Character.isUpperCase(s.charAt(0))?s:Character.toUpperCase(s.charAt(0))+s.substring(1);
	}
	public static int rand(int max){
		return Math.abs(random.nextInt())%max;
	}
	public static Object[] shuffle(Object[] array){
		if(array.length<2) return array;
		// Does length*10 random swaps in place; with length 3, a1=2 and offset 1 give a2=0.
		for(int n=0;n<array.length*10;n++){
			int a1=rand(array.length);
			int a2=(a1+rand(array.length-1))%array.length;
			Object swap=array[a1];
			array[a1]=array[a2];
			array[a2]=swap;
		}
		return array;
	}
	public static int[] shuffle(int[] array){
		if(array.length<2) return array;
		for(int n=0;n<array.length*10;n++){
			int a1=rand(array.length);
			int a2=(a1+rand(array.length-1))%array.length;
			int swap=array[a1];
			array[a1]=array[a2];
			array[a2]=swap;
		}
		return array;
	}
}
