/*
 * Fixed-size byte queue over a circular array with separate read and write positions. One slot is
 * always left empty so that rp == wp means empty rather than full, which gives a usable capacity
 * of size - 1. write copies as many bytes as fit and returns that count, dropping the rest. read
 * copies at most the requested count into data starting at index 0. The class does no locking.
 */
package creator.eamp.cc.im.utils.voice;

import android.util.Log;

/**
 * 环形缓冲区--当我们的缓冲区溢出时，
 * 返回的字节数，将只对应于的空间，为我们免费的 缓冲区和其余的字节将被丢弃。
 *
 */
public class RingBuffer {
    private int size;
    private byte[] buffer;
    private int rp; //读指针
    private int wp; //写指针

    public RingBuffer(int inputSize) {
        size = inputSize;
        buffer = new byte[size];
        rp = 0;
        wp = 0;
    }

    /**
     * Example with size 8: rp 2 and wp 6 give 4 readable bytes and 8 - 6 + 2 - 1 = 3 writable. rp
     * 6 and wp 2 give 8 - 6 + 2 = 4 readable bytes and 6 - 2 - 1 = 3 writable.
     */
    private int checkSpace(boolean isWrite) {
        int bytes = 0;

        if(isWrite) {
            if(wp > rp) {
                bytes = size - wp + rp - 1;
            } else if(wp < rp) {
                bytes = rp - wp - 1;
            } else {
                bytes = size - 1;
            }
        } else {
            if(wp > rp) {
                bytes = wp - rp;
            } else if(wp < rp) {
                bytes = size - rp + wp;
            } else {
                bytes = 0;
            }
        }

        return bytes;
    }

    /** 
     * 从命令的大小，我们读取减少数到最大。
     */
    public int read(byte[] data, int requestNumOfBytes) {
        //获得可供读的字节数
        int ret = checkSpace(false);

        if(ret == 0) { //没有什么读
            ret = 0;
        } else {
            if(requestNumOfBytes <= ret) {//较多的数据
                ret = requestNumOfBytes;
            }

            for(int i = 0; i < ret; ++i) {
                data[i] = buffer[rp++];
                if(rp == size) {
                    rp = 0;
                }
            }
        }
        return ret;
    }
    
    /**
     * 如果有不够空间写所有的字节缓冲区，字节是截断，
     * 这个方法返回的字节数将被写。
     */
    public int write(byte[] data, int requestNumOfBytes) {
        // 获取你可以写入到缓冲区中的字节数
        int ret = checkSpace(true);
        
        if(ret == 0) { 
            // 没有空间来写请求
        	Log.e(RingBuffer.class.getSimpleName(), "Buffer overrun. Data will not be written");
            ret = 0;
        } else {
            if(requestNumOfBytes <= ret) {
                // 记录的所有请求数据 
                ret = requestNumOfBytes; 
            } 
            for(int i = 0; i < ret; ++i) {
                buffer[wp++] = data[i];
                if(wp == size) {
                    wp = 0;
                }
            }
        } 
        return ret;
    }
}
