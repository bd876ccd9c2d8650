/*
 * Splits a list into consecutive chunks of num items, with the last chunk holding the remainder;
 * chunks are subList views of the input.
 */
package com.android.sfere.utils;

import com.android.sfere.bean.ClassifyListBean;

import java.util.ArrayList;
import java.util.List;

public class SplitUtil {
    private static int partialPage=0;
    public static List<List<ClassifyListBean>> splitList(List<ClassifyListBean> listClass, int num) {
        int size = listClass.size();
        if(size % num==0){
            partialPage=0;
        }else{
            partialPage=1;
        }
        int newSize ;
        // Example: size 7, num 3 gives partialPage 1, newSize 3, chunks [0,3), [3,6), [6,7). num
        // must be nonzero.
        newSize = size /num+partialPage;
        List<List<ClassifyListBean>> newList = new ArrayList<List<ClassifyListBean>>();
        for(int i=0;i<newSize;i++){
            if(i*num+num<=size){
                newList.add(listClass.subList(i*num, i * num + num));
            }else{
                newList.add(listClass.subList(i*num, size));
            }
        }
        return newList;
    }
}
