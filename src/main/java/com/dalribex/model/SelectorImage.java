package com.dalribex.model;

public class SelectorImage {
    public String path;
    public String name;
    public long time;

    public SelectorImage(String path, String name, long time){
        this.path = "file://" + path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o){
        try{
            SelectorImage other = (SelectorImage)o;
                    // Paths are compared ignoring case, so two images whose paths differ only in
                    // letter case count as equal.
                    return this.path.equalsIgnoreCase(other.path);
        }catch(ClassCastException e){
            e.printStackTrace();
        }

        // Reached only after a failed cast; passing null throws NullPointerException in the path
        // comparison above instead. hashCode follows the case-insensitive path comparison.
        return super.equals(o);
    }

    @Override
    public int hashCode(){
        return path == null ? 0 : path.toLowerCase(java.util.Locale.ROOT).hashCode();
    }
}
