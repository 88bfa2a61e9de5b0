/*
 * Ring buffer of the last 100 two-value records, pre-filled with zeros; put overwrites the oldest
 * slot via stop modulo length and stores the given array itself, and count tallies slots whose
 * first value is at least timeout and second at least time, so put({3,500}) then count(2,400)
 * counts 1.
 */
package com.xh.common.tcp;

public class TimeoutCount{
    public static  final int SIZE = 100;
    int stop =  0;
    long [][] timeouts;
    public TimeoutCount(){
        timeouts = new long[SIZE][2];
        for(int i = 0;i<SIZE;i++){
            timeouts[i] = new long []{0,0};
        }
    }
    public void put( long[] timeout){
        timeouts[stop%timeouts.length] = timeout;
        stop++;
    }
    public int count(int timeout, long time ){
        int c = 0 ;
        for(int i=0 ; i <SIZE; i++ ){
            long[]timeouts2 =   timeouts[i];
            if(timeouts2[0]>=timeout&&timeouts2[1]>=time){
                c++;
            }
        }
        return c;
    }
}
